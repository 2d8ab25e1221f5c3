package app.launcher

/** The search list before anything is typed: every app, sorted by label. */
internal fun loadAllApps(provider: SearchSuggestionProvider): ArrayList<BaseItem> =
    provider.context.appModel.getAllItems().mapTo(ArrayList()) { DrawerItem(provider.context, 0, it) }
