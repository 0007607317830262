// Stand-in for the host (Minecraft, Fabric or Mojang's codec library), written for this mod: only what it calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

/** The mods' own resources from the class path first, then the pack folders the host adds. */
public final class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<Path> roots = new ArrayList<>();

    /**
     * Builds its packs from every class path folder or jar that holds the type's directory, unlike
     * the game's manager, which takes its pack list as an argument; addPack has no counterpart
     * there.
     */
    public MultiPackResourceManager(PackType type) {
        this.type = type;
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources(type.getDirectory()))) roots.add(root(url.toURI()));
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot read the class path's " + type.getDirectory(), exception);
        }
    }

    private static Path root(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        try {
            FileSystems.newFileSystem(uri, Map.of());
        } catch (FileSystemAlreadyExistsException ignored) {
            // Opened by an earlier manager.
        }
        return Path.of(uri);
    }

    /** Adds a pack folder laid out as <folder>/assets/<namespace>/... or <folder>/data/<namespace>/.... */
    public void addPack(Path folder) {
        roots.add(folder.resolve(type.getDirectory()));
    }

    @Override
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new LinkedHashMap<>();
        for (Path root : roots) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespace : namespaces.toList()) {
                    Path directory = namespace.resolve(path);
                    if (!Files.isDirectory(directory)) continue;
                    try (Stream<Path> files = Files.walk(directory)) {
                        files.filter(Files::isRegularFile).sorted().forEach(file -> {
                            String name = namespace.getFileName().toString().replace("/", "");
                            Identifier id = Identifier.fromNamespaceAndPath(name, namespace.relativize(file).toString().replace('\\', '/'));
                            if (filter.test(id)) found.put(id, new Resource(file));
                        });
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return found;
    }
}
