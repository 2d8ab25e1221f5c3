package app.launcher

/** A file or resource name as a label: "_" and "-" become spaces; capitalize upper-cases the first letter. */
fun String.toDisplayName(capitalize: Boolean): CharSequence {
    val text = replace('_', ' ').replace('-', ' ').trim()
    return if (capitalize) text.replaceFirstChar { it.uppercaseChar() } else text
}
