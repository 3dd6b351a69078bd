/*
 * Stand-in for the app's back-end (stub server), written from the client's calls: what the
 * tablets send, kept as JSON files under the storage folder (one folder per path, one file per
 * uuid), the idOnServer given to each uuid, and the server's record of each tablet.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * Storage folder layout: ids.json (uuid -> idOnServer and the next id), tablets/&lt;code&gt;.json
 * (revision confirmed by the tablet, last request dates), synchronize/&lt;kind&gt;/&lt;uuid&gt;.json
 * (planning: &lt;id&gt;.json), synchronizeError/&lt;uuid&gt;.json, upload/&lt;idOnServer&gt; (raw file).
 */
final class Store {

    private final ObjectMapper mapper;
    private final File dir;
    private final ObjectNode ids;

    Store(ObjectMapper mapper, File dir) throws IOException {
        this.mapper = mapper;
        this.dir = dir;
        File idsFile = new File(dir, "ids.json");
        if (idsFile.isFile()) {
            ids = (ObjectNode) mapper.readTree(idsFile);
        } else {
            ids = mapper.createObjectNode();
            ids.put("next", 1L);
            ids.putObject("ids");
        }
    }

    /**
     * Gives every object of the tree that has a uuid and no idOnServer its id: the one already
     * given to that uuid, else a new one. An id the tablet sends is kept and remembered.
     */
    synchronized void assignIds(JsonNode node) throws IOException {
        walk(node);
        write(new File(dir, "ids.json"), mapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(ids));
    }

    private void walk(JsonNode node) {
        if (node.isObject()) {
            ObjectNode object = (ObjectNode) node;
            JsonNode uuid = object.get("uuid");
            if (uuid != null && uuid.isTextual() && !uuid.asText().isEmpty()) {
                ObjectNode known = (ObjectNode) ids.get("ids");
                JsonNode idOnServer = object.get("idOnServer");
                if (idOnServer == null || idOnServer.isNull() || idOnServer.asLong() == 0) {
                    long id = known.path(uuid.asText()).asLong(0);
                    if (id == 0) {
                        id = ids.path("next").asLong();
                        ids.put("next", id + 1);
                        known.put(uuid.asText(), id);
                    }
                    object.put("idOnServer", id);
                } else if (!known.has(uuid.asText())) {
                    known.put(uuid.asText(), idOnServer.asLong());
                    ids.put("next", Math.max(ids.path("next").asLong(), idOnServer.asLong() + 1));
                }
            }
            for (Map.Entry<String, JsonNode> field : object.properties()) {
                walk(field.getValue());
            }
        } else if (node.isArray()) {
            for (JsonNode item : node) {
                walk(item);
            }
        }
    }

    /** Writes (replaces) folder/name.json. */
    synchronized void saveJson(String folder, String name, JsonNode content) throws IOException {
        write(new File(new File(dir, folder), name + ".json"),
                mapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(content));
    }

    synchronized void saveBytes(String folder, String name, byte[] content) throws IOException {
        write(new File(new File(dir, folder), name), content);
    }

    /** The server's record of a tablet: currentRevision, lastRequests {serviceName: date}. */
    synchronized ObjectNode tabletState(String serialNumber) throws IOException {
        File file = tabletFile(serialNumber);
        if (file.isFile()) {
            return (ObjectNode) mapper.readTree(file);
        }
        ObjectNode state = mapper.createObjectNode();
        state.putObject("lastRequests");
        return state;
    }

    synchronized void saveTabletState(String serialNumber, ObjectNode state) throws IOException {
        write(tabletFile(serialNumber), mapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(state));
    }

    /** Records the date of a request of the tablet for one service (ServiceTabletLastRequest name). */
    synchronized void recordRequest(String serialNumber, String serviceName) throws IOException {
        ObjectNode state = tabletState(serialNumber);
        ((ObjectNode) state.get("lastRequests")).put(serviceName, System.currentTimeMillis());
        saveTabletState(serialNumber, state);
    }

    private File tabletFile(String serialNumber) {
        return new File(new File(dir, "tablets"), serialNumber.replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
    }

    private static void write(File file, byte[] content) throws IOException {
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File tmp = new File(parent, file.getName() + ".tmp");
        Files.write(tmp.toPath(), content);
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
