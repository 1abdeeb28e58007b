/*
 * Defines the Character, Word and Sentence TextSegmentGranularity constants, each built from a
 * string of the same spelling.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.TextSegmentGranularity

public object TextSegmentGranularities {
    public val Character: TextSegmentGranularity = TextSegmentGranularity("Character")

    public val Word: TextSegmentGranularity = TextSegmentGranularity("Word")

    public val Sentence: TextSegmentGranularity = TextSegmentGranularity("Sentence")
}
