package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.TextInputOperations.Command

/**
 * Command keys for text input operations; each wraps a name string, so two commands with the same
 * name string refer to the same operation.
 */
public object TextInputOperationsCommands {
    public val GetTextLocation: Command = Command("GetTextLocation")

    public val GetLocationOffset: Command = Command("GetLocationOffset")

    public val GetInsertPositionOffset: Command = Command("GetInsertPositionOffset")

    public val GetCommittedText: Command = Command("GetCommittedText")

    public val GetCommittedTextLength: Command = Command("GetCommittedTextLength")

    public val CancelLatestCommittedText: Command = Command("CancelLatestCommittedText")

    public val GetSelectedText: Command = Command("GetSelectedText")

    public val HandleEvent: Command = Command("HandleEvent")
}
