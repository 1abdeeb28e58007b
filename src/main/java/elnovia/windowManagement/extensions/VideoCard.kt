package elnovia.windowManagement.extensions

/**
 * Vendor and model pair; private, so it is visible only within this file.
 */
private data class VideoCard(
    val vendor: String,
    val model: String,
)
