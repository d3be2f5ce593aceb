// Part of the stand-in for the maker's backend server (see BackendServer): the data file the
// handlers work on, a JSON object held in memory and written back to its file after each change.
package cn.drabevex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Data {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path file;
    private final JsonObject root;

    public Data(Path file) throws IOException {
        this.file = file;
        this.root = GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** The top-level object of that name, created when missing. */
    public synchronized JsonObject object(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    public synchronized JsonObject root() {
        return root;
    }

    /** Writes the data back to its file; handlers call it after they change something. */
    public synchronized void save() throws IOException {
        Files.write(file, GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
    }
}
