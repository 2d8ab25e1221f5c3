package dralalio.launcher.backend.model.common

import kotlinx.serialization.Serializable

/** The SKU check's request body: the SKU about to be bought and the program's version. */
@Serializable
class CheckSkuRequest(val sku: String, val version: String)
