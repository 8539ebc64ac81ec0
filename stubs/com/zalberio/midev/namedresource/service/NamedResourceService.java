/* Stand-in for the server's named-resource repository: definitions kept in memory by repository path. */
package com.zalberio.midev.namedresource.service;

import com.zalberio.midev.namedresource.service.definition.BarLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.ConnectionDefinition;
import com.zalberio.midev.namedresource.service.definition.FeatureLabelSourceDefinition;
import com.zalberio.midev.namedresource.service.definition.FeatureLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.FolderDefinition;
import com.zalberio.midev.namedresource.service.definition.GraduatedSymbolLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.GroupLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.IResourceDefinition;
import com.zalberio.midev.namedresource.service.definition.LabelLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.MapAndViewDefinition;
import com.zalberio.midev.namedresource.service.definition.PieLayerDefinition;
import com.zalberio.midev.namedresource.service.definition.TableDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

public class NamedResourceService {
    private final SortedMap<String, IResourceDefinition> m_definitions = new ConcurrentSkipListMap<>();

    public IResourceDefinition get(String repositoryPath) {
        return m_definitions.get(repositoryPath);
    }

    public void put(String repositoryPath, IResourceDefinition definition) {
        m_definitions.put(repositoryPath, definition);
    }

    public IResourceDefinition remove(String repositoryPath) {
        return m_definitions.remove(repositoryPath);
    }

    /**
     * The resources at or below the given path: the path itself when includeSelf, its children,
     * and all deeper levels when descendants.
     */
    public SortedMap<String, IResourceDefinition> list(String repositoryPath, boolean includeSelf, boolean descendants) {
        String prefix = repositoryPath.endsWith("/") ? repositoryPath : repositoryPath + "/";
        SortedMap<String, IResourceDefinition> found = new TreeMap<>();
        for (Map.Entry<String, IResourceDefinition> entry : m_definitions.entrySet()) {
            String path = entry.getKey();
            boolean below = path.startsWith(prefix) && (descendants || path.indexOf('/', prefix.length()) < 0);
            if (below || (includeSelf && path.equals(repositoryPath))) {
                found.put(path, entry.getValue());
            }
        }
        return found;
    }

    /**
     * The paths of the stored tables whose connectionReference names the given connection path.
     */
    public List<String> referencedIn(String connectionPath) {
        List<String> tables = new ArrayList<>();
        m_definitions.forEach((path, definition) -> {
            if (definition instanceof TableDefinition
                    && connectionPath.equals(((TableDefinition) definition).getConnectionReference())) {
                tables.add(path);
            }
        });
        return tables;
    }

    public void dispose() {
        m_definitions.clear();
    }

    public static NamedResourceType typeOf(IResourceDefinition definition) {
        if (definition instanceof FolderDefinition) return NamedResourceType.FOLDER;
        if (definition instanceof ConnectionDefinition) return NamedResourceType.NAMED_CONNECTION;
        if (definition instanceof TableDefinition) return NamedResourceType.NAMED_TABLE;
        if (definition instanceof FeatureLayerDefinition) return NamedResourceType.NAMED_FEATURE_LAYER;
        if (definition instanceof PieLayerDefinition) return NamedResourceType.NAMED_PIE_LAYER;
        if (definition instanceof BarLayerDefinition) return NamedResourceType.NAMED_BAR_LAYER;
        if (definition instanceof GraduatedSymbolLayerDefinition) return NamedResourceType.NAMED_GRADUATED_SYMBOL_LAYER;
        if (definition instanceof GroupLayerDefinition) return NamedResourceType.NAMED_GROUP_LAYER;
        if (definition instanceof LabelLayerDefinition) return NamedResourceType.NAMED_LABEL_LAYER;
        if (definition instanceof MapAndViewDefinition) return NamedResourceType.NAMED_MAP_AND_VIEW;
        if (definition instanceof FeatureLabelSourceDefinition) return NamedResourceType.NAMED_FEATURE_LABEL_SOURCE;
        return null;
    }
}
