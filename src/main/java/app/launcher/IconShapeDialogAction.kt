package app.launcher

import androidx.core.content.edit
import dralalio.launcher.R

/** The icon shape sheet: the four shapes with the current one marked; a pick stores ICON_SHAPE and reshapes the icons. */
class IconShapeDialogAction(val shapeManager: AdaptiveIconShapeManager, val component: AppComponent) :
    (DialogDsl<Int>.Config) -> Unit {
    override fun invoke(config: DialogDsl<Int>.Config) {
        config.setTitle(R.string.icon_shape)
        for (shape in 1..4) {
            config.addItem(2, shape, component.context.getText(shapeManager.getShapeNameRes(shape)), null, null, null, true)
        }
        config.applySelection(shapeManager.iconShape)
        config.selectionListener = { picked: Collection<Int> ->
            shapeManager.prefs.edit { putInt("dralalio.launcher.key.ICON_SHAPE", picked.first()) }
            shapeManager.setIconShape(component, false)
        }
    }
}
