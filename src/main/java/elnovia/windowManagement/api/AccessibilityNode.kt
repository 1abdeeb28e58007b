package elnovia.windowManagement.api

/**
 * A node of the accessibility tree; its properties hold providers that are asked on each read.
 */
interface AccessibilityNode {
    val properties: BoundedOpenPropertyMap<AccessibilityNode, Any>

    /**
     * The key's value type is the non-null form of ValueType, so a nullable type argument still
     * names a non-null value.
     */
    data class PropertyKey<ValueType>(val name: String) :
        elnovia.windowManagement.api.PropertyKey<ValueType & Any, AccessibilityNode>

    data class Role(val name: String)

    data class Action(val type: Type) {
        data class Type(val name: String)
    }

    /** Something more a node can do, such as holding selectable text; found under its declaration. */
    interface Capability<CapabilityType : Capability<CapabilityType>> {
        /**
         * A declaration is itself a property key, so a capability is stored in a node's properties
         * under its declaration.
         */
        open class Declaration<CapabilityType : Capability<CapabilityType>>(val name: String) :
            elnovia.windowManagement.api.PropertyKey<Capability<CapabilityType>, AccessibilityNode> {
            data class ReadonlyPropertyKey<ValueType>(val name: String)

            data class Command<CapabilityType, ParameterType, ReturnType>(val name: String)
        }
    }
}
