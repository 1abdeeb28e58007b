package elnovia.windowManagement.extensions

/**
 * Vendor and model pair read from the video card databases.
 */
internal data class VideoCard(
    val vendor: String,
    val model: String,
)
