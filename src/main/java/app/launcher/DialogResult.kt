package app.launcher

/** How a dialog was closed: by its positive or negative button, or by neither. */
enum class DialogResult { POSITIVE, NEGATIVE, NEUTRAL }
