package app.launcher

/** A point on earth in degrees, as the weather location is saved. */
data class GeoPoint(val latitude: Float, val longitude: Float)
