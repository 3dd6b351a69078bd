/*
 * Stand-in for the app's back-end (stub server), written from the client's calls: the reference
 * data of one site, read from stubs/server/data/site.json (InitUpdateServiceBean shape, see
 * stubs/server/data/README.md), and the init/update answers built from it.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Map;

/**
 * Reference data of one site. Keys starting with '_' are server-side only and never sent:
 * _tablets (tablets with their _secret), _rev (site revision in which an object last changed,
 * default 1), _active (false: a GED node the server no longer has), _file (file of a GED node
 * under data/files), _day/_begin/_end (a créneau's day offset from today and its wall times).
 */
final class SiteData {

    /** Manager properties of InitUpdateServiceBean, in the client's injection order. */
    static final String[] MANAGERS = {"coreBeanManager", "commonBeanManager", "auditBeanManager",
            "serviceBeanManager", "ctrlContBeanManager", "evaluationBeanManager", "planningBeanManager",
            "consommationBeanManager", "declarationBeanManager", "gedBeanManager"};

    private final ObjectMapper mapper;
    private final ObjectNode root;
    private final File filesDir;
    private final long revision;

    SiteData(ObjectMapper mapper, File dataDir) throws IOException {
        this.mapper = mapper;
        this.root = (ObjectNode) mapper.readTree(new File(dataDir, "site.json"));
        this.filesDir = new File(dataDir, "files");
        // The site revision is at least that of the newest object.
        long rev = root.path("coreBeanManager").path("site").path("revision").asLong(1);
        for (String manager : MANAGERS) {
            for (JsonNode value : root.path(manager)) {
                if (value.isArray()) {
                    for (JsonNode item : value) {
                        rev = Math.max(rev, rev(item));
                    }
                } else {
                    rev = Math.max(rev, rev(value));
                }
            }
        }
        this.revision = rev;
    }

    long getRevision() {
        return revision;
    }

    /** The tablet (with its _secret) whose serial number is the given code, or null. */
    ObjectNode findTablet(String serialNumber) {
        for (JsonNode tablet : root.path("_tablets")) {
            if (tablet.path("serialNumber").asText().equals(serialNumber)) {
                return (ObjectNode) tablet;
            }
        }
        return null;
    }

    /** TabletServerBean of a tablet, at the given revision. */
    ObjectNode tabletBean(ObjectNode tablet, long currentRevision) {
        ObjectNode bean = clean(tablet);
        bean.put("currentRevision", currentRevision);
        return bean;
    }

    /** TabletLastRequestServerBeans of a tablet; dates the server recorded replace the data's. */
    ArrayNode lastRequests(ObjectNode tablet, JsonNode recordedDates) {
        ArrayNode list = mapper.createArrayNode();
        for (JsonNode request : root.path("coreBeanManager").path("tabletLastRequests")) {
            if (request.path("tablet").asLong() == tablet.path("id").asLong()) {
                ObjectNode bean = clean(request);
                JsonNode date = recordedDates.path(request.path("serviceName").asText());
                if (date.isNumber()) {
                    bean.put("lastRequestDate", date.asLong());
                }
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * InitUpdateServiceBean of the objects changed after revision since (0: everything), for the
     * given tablet. The site and the tablet are always in it; GED nodes go as the full list of the
     * nodes the server has, when any of them changed, since the client deactivates the ones missing.
     */
    ObjectNode initUpdate(ObjectNode tablet, long since, JsonNode recordedDates) {
        ObjectNode answer = mapper.createObjectNode();
        for (String manager : MANAGERS) {
            ObjectNode out = mapper.createObjectNode();
            for (Map.Entry<String, JsonNode> field : root.path(manager).properties()) {
                String name = field.getKey();
                JsonNode value = field.getValue();
                if (name.startsWith("_") || name.equals("tabletLastRequests")) {
                    continue;
                }
                if ("gedBeanManager".equals(manager) && name.equals("nodes")) {
                    ArrayNode nodes = nodes(value, since);
                    if (nodes.size() > 0) {
                        out.set(name, nodes);
                    }
                } else if (value.isArray()) {
                    ArrayNode list = mapper.createArrayNode();
                    for (JsonNode item : value) {
                        if (rev(item) > since) {
                            list.add("creneaux".equals(name) ? creneau(item) : clean(item));
                        }
                    }
                    if (list.size() > 0 || since == 0) {
                        out.set(name, list);
                    }
                } else if (value.isObject() && (rev(value) > since || "site".equals(name))) {
                    out.set(name, clean(value));
                }
            }
            if ("coreBeanManager".equals(manager)) {
                ((ObjectNode) out.path("site")).put("revision", revision);
                out.set("tablet", tabletBean(tablet, revision));
                if (since == 0) {
                    out.set("tabletLastRequests", lastRequests(tablet, recordedDates));
                }
            }
            if (out.size() > 0 || since == 0) {
                answer.set(manager, out);
            }
        }
        return answer;
    }

    /** The GED node (with its server-side keys) of that uuid, or null. */
    ObjectNode findNode(String uuid) {
        for (JsonNode node : root.path("gedBeanManager").path("nodes")) {
            if (node.path("uuid").asText().equalsIgnoreCase(uuid)) {
                return (ObjectNode) node;
            }
        }
        return null;
    }

    static boolean isActiveNode(JsonNode node) {
        return node != null && node.path("_active").asBoolean(true);
    }

    /** The file a GED node stands for, or null for a folder or a node without file. */
    File nodeFile(ObjectNode node) {
        String name = node.path("_file").asText(null);
        return name == null ? null : new File(filesDir, name);
    }

    /** The file of an icon named in the data, or null when the data names no such icon. */
    File iconFile(String name) {
        for (JsonNode icon : root.path("coreBeanManager").path("icons")) {
            if (icon.path("name").asText().equals(name)) {
                return new File(new File(filesDir, "icons"), name);
            }
        }
        return null;
    }

    private ArrayNode nodes(JsonNode nodes, long since) {
        ArrayNode list = mapper.createArrayNode();
        boolean changed = false;
        for (JsonNode node : nodes) {
            changed |= rev(node) > since;
        }
        if (changed) {
            for (JsonNode node : nodes) {
                if (isActiveNode(node)) {
                    list.add(clean(node));
                }
            }
        }
        return list;
    }

    /** A créneau given by day offset and wall times is sent as wall time encoded as UTC. */
    private ObjectNode creneau(JsonNode item) {
        ObjectNode bean = clean(item);
        if (item.has("_begin")) {
            LocalDate day = LocalDate.now().plusDays(item.path("_day").asLong(0));
            bean.put("beginTime", wallTimeAsUtc(day, item.path("_begin").asText()));
            bean.put("endTime", wallTimeAsUtc(day, item.path("_end").asText()));
        }
        return bean;
    }

    private static long wallTimeAsUtc(LocalDate day, String time) {
        return day.atTime(LocalTime.parse(time)).toEpochSecond(ZoneOffset.UTC) * 1000L;
    }

    private static long rev(JsonNode item) {
        return item.path("_rev").asLong(1);
    }

    /** A copy without the server-side keys. */
    private ObjectNode clean(JsonNode item) {
        ObjectNode copy = mapper.createObjectNode();
        for (Map.Entry<String, JsonNode> field : item.properties()) {
            if (!field.getKey().startsWith("_")) {
                copy.set(field.getKey(), field.getValue().deepCopy());
            }
        }
        return copy;
    }
}
