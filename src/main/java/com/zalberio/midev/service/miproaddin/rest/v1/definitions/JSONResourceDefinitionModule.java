/*
 * Builds one shared Jackson ObjectMapper that turns JSON bodies into concrete resource definition
 * objects and writes NamedResourceType values as strings. A static block configures it once: it
 * adds a problem handler that skips the namedResourceType field on definition beans, and registers
 * a module with a deserializer for IResourceDefinition and a string serializer and deserializer
 * pair for NamedResourceType. The IResourceDefinition deserializer reads the whole body as a tree
 * and decodes namedResourceType with that same enum deserializer. It picks a concrete class, using
 * a second field for connections and tables, then converts the tree to that class, which is where
 * the handler comes into play.
 */
package com.zalberio.midev.service.miproaddin.rest.v1.definitions;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.deser.std.StringDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;
import com.zalberio.midev.namedresource.service.NamedResourceType;
import com.zalberio.midev.namedresource.service.definition.BarLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.FeatureLabelSourceDefinition;
import com.zalberio.midev.namedresource.service.definition.FeatureLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.FileConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.FileTableDefinition;
import com.zalberio.midev.namedresource.service.definition.FolderDefinition;
import com.zalberio.midev.namedresource.service.definition.GeoPackageTableDefinition;
import com.zalberio.midev.namedresource.service.definition.GraduatedSymbolLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.GroupLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.IResourceDefinition;
import com.zalberio.midev.namedresource.service.definition.JDBCConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.JDBCTableDefinition;
import com.zalberio.midev.namedresource.service.definition.LabelLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.MISQLTableDefinition;
import com.zalberio.midev.namedresource.service.definition.MapAndViewDefinition;
import com.zalberio.midev.namedresource.service.definition.PieLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.ShapeFileTableDefinition;
import com.zalberio.midev.persistence.json.jackson.ObjectMapperFactory;
import com.zalberio.midev.service.namedresource.rest.json.jackson.common.NamedResourceTypeWriter;

import java.io.IOException;

/**
 * Configures and provides access to the Jackson ObjectMapper.  This class
 * is used by the JSONResourceDefinitionReader class to serialize and
 * deserialize objects. 
 */
public class JSONResourceDefinitionModule {
    
    /**
     * Configured only in the static block and then handed out as is by getMapper, so every caller
     * shares this one instance; any later change to its configuration would reach all readers at
     * once.
     */
    private final static ObjectMapper JACKSON_OBJECT_MAPPER;
    static {
        JACKSON_OBJECT_MAPPER = ObjectMapperFactory.create();
        JACKSON_OBJECT_MAPPER.addHandler(new DeserializationProblemHandler() {
            
            // Returning true tells Jackson the property was handled and its value is skipped. The
            // dispatch below converts the full tree, namedResourceType included, into the concrete
            // class, so without this the conversion would fail whenever that class has no such
            // property; unknown properties on other beans still fail.
            @Override
            public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser jp,
                    JsonDeserializer<?> deserializer, Object beanOrClass, String propertyName)
                    throws IOException, JsonProcessingException {
                // Ignore this property if we're dealing with a resource definition,
                // otherwise return false and allow the default behavior of throwing
                // an UnrecognizedPropertyException.
                return (beanOrClass instanceof IResourceDefinition) && propertyName.equals("namedResourceType");
            }
        } );
        // Deserializers are looked up by exact type, so a conversion into a concrete definition
        // class does not select ResourceDefinitionDeserializer again, which lets that deserializer
        // convert into such a class without recursing.
        JACKSON_OBJECT_MAPPER.registerModule(new SimpleModule()
                .addDeserializer(IResourceDefinition.class, new ResourceDefinitionDeserializer())
                .addSerializer(NamedResourceType.class, new NamedResourceTypeSerializer())
                .addDeserializer(NamedResourceType.class, new NamedResourceTypeDeserializer())
        );
    }
    
    /**
     * Returns the Jackson mapper that will handle all reading and writing of Java
     * model objects and JSON data.
     */
    public static ObjectMapper getMapper() {
        return JACKSON_OBJECT_MAPPER;
    }
    
    /**
     * Custom serializer for our NamedResourceType enums.
     */
    private static class NamedResourceTypeSerializer extends StdScalarSerializer<NamedResourceType> {

        public NamedResourceTypeSerializer() {
            super(NamedResourceType.class);
        }

        @Override
        public void serialize(NamedResourceType t, JsonGenerator jgen, SerializerProvider provider)
                throws IOException, JsonGenerationException {
            // Uses the same helper whose fromString the deserializer calls, so both directions go
            // through one mapping.
            jgen.writeString(NamedResourceTypeWriter.toString(t));
        }
    }
    
    /**
     * Custom deserializer for our NamedResourceType enums.
     */
    private static class NamedResourceTypeDeserializer extends StdScalarDeserializer<NamedResourceType> {

        // StringDeserializer is used to deserialize basic Strings - we're
        // using StringDeserializer as a delegate since we could use that same logic.
        StringDeserializer m_delegate = new StringDeserializer(); 
        
        protected NamedResourceTypeDeserializer() {
            super(NamedResourceType.class);
        }

        @Override
        public NamedResourceType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            // Reading through StringDeserializer keeps Jackson's normal handling of the current
            // token as text; fromString then maps that text to the enum.
            String typeName = m_delegate.deserialize(jp, ctxt);
            return NamedResourceTypeWriter.fromString(typeName);
        }

    }
    
    /**
     * Creates the appropriate type of IResourceDefinition based on
     * the given namedResourceType.
     */
    private static class ResourceDefinitionDeserializer extends StdDeserializer<IResourceDefinition> {

        @SuppressWarnings("unchecked")
        private ResourceDefinitionDeserializer() {
            super(IResourceDefinition.class);
        }

        @Override
        public IResourceDefinition deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException,
                JsonProcessingException {
            
            Class<? extends IResourceDefinition> resourceClass = null;
            // Assumes the parser was created by an ObjectMapper, as it is when the reader calls
            // readValue; the same configured mapper is then used for the conversions below.
            ObjectMapper mapper = (ObjectMapper) jp.getCodec();
            // The body must be a JSON object, since another kind of tree fails this cast. Reading
            // it whole lets the type field be inspected before the class is chosen, wherever that
            // field sits in the object.
            ObjectNode root = jp.readValueAsTree();
            // When namedResourceType is absent, get returns null, convertValue turns that into
            // null, and the method returns null.
            NamedResourceType namedResourceType = mapper.convertValue(root.get("namedResourceType"), NamedResourceType.class);
            if (namedResourceType == null) {
                return null;
            }
            // Every case that sets resourceClass ends in a conversion of the whole tree; FOLDER
            // instead returns an empty FolderDefinition and ignores every other field. The last
            // case runs on into the empty default, which changes nothing, so its class is kept.
            switch (namedResourceType) {
            case FOLDER:
                return new FolderDefinition();
            case NAMED_CONNECTION:
                resourceClass = getNamedConnectionSubclass(root);
                break;
            case NAMED_TABLE:
                resourceClass = getNamedTableSubclass(root);
                break;
            case NAMED_FEATURE_LAYER:
                resourceClass = FeatureLayerDefinition.class;
                break;
            case NAMED_PIE_LAYER:
                resourceClass = PieLayerDefinition.class;
                break;
            case NAMED_BAR_LAYER:
                resourceClass = BarLayerDefinition.class;
                break;
            case NAMED_GRADUATED_SYMBOL_LAYER:
                resourceClass = GraduatedSymbolLayerDefinition.class;
                break;
            case NAMED_GROUP_LAYER:
                resourceClass = GroupLayerDefinition.class;
                break;
            case NAMED_LABEL_LAYER:
                resourceClass = LabelLayerDefinition.class;
                break;
            case NAMED_MAP_AND_VIEW:
                resourceClass = MapAndViewDefinition.class;
                break;
            case NAMED_FEATURE_LABEL_SOURCE:
                resourceClass = FeatureLabelSourceDefinition.class;
            default:
            }
            // Null here means a connection or table kind field was missing or unmatched, or the
            // enum value has no case; the caller gets null rather than an exception.
            if (resourceClass == null) {
                return null;
            }
            // For example, a tree whose type decodes to NAMED_TABLE with dataSourceType
            // "geopackage" becomes a GeoPackageTableDefinition filled from all of its fields.
            return mapper.convertValue(root, resourceClass);
        }

        private Class<? extends IResourceDefinition> getNamedConnectionSubclass(
                ObjectNode root) {
            
            // path gives a missing node instead of null when connectionType is absent, so asText
            // does not throw here; matching is exact and case-sensitive, so "JDBC" or an absent
            // field returns null.
            switch (root.path("connectionType").asText()) {
            case "file":
                return FileConnectionDefinition.class;
            case "jdbc":
                return JDBCConnectionDefinition.class;
            default:
                return null;
            }
        }

        private Class<? extends IResourceDefinition> getNamedTableSubclass(ObjectNode root) {
            
            // Same rule, keyed on dataSourceType: "tab" selects FileTableDefinition and "view"
            // selects MISQLTableDefinition; any other value returns null.
            switch (root.path("dataSourceType").asText()) {
            case "shape":
                return ShapeFileTableDefinition.class;
            case "tab":
                return FileTableDefinition.class;
            case "geopackage":
                return GeoPackageTableDefinition.class;
            case "jdbc":
                return JDBCTableDefinition.class;
            case "view":
                return MISQLTableDefinition.class;
            default:
                return null;
            }
        }

        
    }
    
}
