package com.prinozo.server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.prinozo.server.ApiError;
import com.prinozo.server.Request;
import com.prinozo.server.Routes;
import com.prinozo.server.StandInServer;
import com.prinozo.server.State;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in server: the knowledge base of the my tab: foods by category with their nutrients,
 * drugs by group with their leaflets, lab-test indexes, paged lists, searches by name and the
 * words searched most. The catalogue starts with a few entries of each; a run adds more with
 * addFood / addDrug / addLabTest.
 */
public class KnowledgeRoutes implements Routes {

    /** The catalogue and the search counts ("type:word" -> times). */
    public static class KnowledgeData {
        public final Map<String, String> foodCategories = new LinkedHashMap<>();
        public final List<JsonObject> foods = new ArrayList<>();
        public final Map<String, String> drugGroups = new LinkedHashMap<>();
        public final List<JsonObject> drugs = new ArrayList<>();
        public final List<JsonObject> labTests = new ArrayList<>();
        public final Map<String, Integer> searches = new LinkedHashMap<>();
        public int nextId = 1;

        KnowledgeData() {
            foodCategories.put("1", "水果类");
            foodCategories.put("2", "谷薯类");
            addFood(this, "1", "苹果", "52", "0.2", "0.2", "13.5", true, "4");
            addFood(this, "1", "香蕉", "93", "1.4", "0.2", "22", true, "11");
            addFood(this, "2", "米饭", "116", "2.6", "0.3", "25.9", true, "25");
            addFood(this, "2", "油条", "388", "6.9", "17.6", "51", false, null);
            drugGroups.put("1", "降压药");
            drugGroups.put("2", "降糖药");
            addDrug(this, "1", "硝苯地平缓释片", "拜新同", "用于高血压、冠心病。");
            addDrug(this, "2", "盐酸二甲双胍片", "格华止", "用于2型糖尿病。");
            addLabTest(this, "谷丙转氨酶", "反映肝细胞损伤的指标。");
            addLabTest(this, "血红蛋白", "反映贫血程度的指标。");
            addLabTest(this, "总胆固醇", "血脂的主要指标之一。");
        }
    }

    public static KnowledgeData data(State state) {
        return state.part(KnowledgeData.class, KnowledgeData::new);
    }

    /** A food with its energy (kcal/100 g), protein, fat and sugar (g/100 g); gl may be null. */
    public static JsonObject addFood(KnowledgeData data, String categoryId, String name, String kcal, String protein,
                                     String fat, String sugar, boolean lowFat, String gl) {
        synchronized (data) {
            JsonObject food = entry(data, name);
            food.addProperty("category_id", categoryId);
            food.addProperty("rineng", kcal);
            JsonArray component = new JsonArray();
            component.add(nutrient("蛋白质", protein, "克"));
            component.add(nutrient("脂肪", fat, "克"));
            component.add(nutrient("糖类", sugar, "克"));
            food.add("component", component);
            JsonArray other = new JsonArray();
            JsonObject energy = nutrient("热量", kcal, "千卡");
            energy.addProperty("remark", "每100克");
            other.add(energy);
            food.add("nutrient", other);
            food.addProperty("low_zhif", lowFat);
            food.addProperty("gl", gl);
            data.foods.add(food);
            return food;
        }
    }

    public static JsonObject addDrug(KnowledgeData data, String groupId, String name, String goodsName, String usage) {
        synchronized (data) {
            JsonObject drug = entry(data, name);
            drug.addProperty("type_id", groupId);
            drug.addProperty("goods_name", goodsName);
            drug.addProperty("spmc", goodsName + "（" + name + "）");
            JsonArray exts = new JsonArray();
            JsonObject ext = new JsonObject();
            ext.addProperty("ext_name", "适应症");
            ext.addProperty("value", usage);
            exts.add(ext);
            drug.add("exts", exts);
            data.drugs.add(drug);
            return drug;
        }
    }

    public static JsonObject addLabTest(KnowledgeData data, String name, String meaning) {
        synchronized (data) {
            JsonObject test = entry(data, name);
            JsonObject value = new JsonObject();
            value.addProperty("con", meaning);
            value.addProperty("img", "");
            JsonObject ext = new JsonObject();
            ext.addProperty("ext_name", "临床意义");
            ext.add("value", value);
            JsonArray exts = new JsonArray();
            exts.add(ext);
            test.add("exts", exts);
            data.labTests.add(test);
            return test;
        }
    }

    private static JsonObject entry(KnowledgeData data, String name) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(data.nextId++));
        entry.addProperty("name", name);
        entry.addProperty("img_url", "");
        return entry;
    }

    private static JsonObject nutrient(String name, String value, String unit) {
        JsonObject nutrient = new JsonObject();
        nutrient.addProperty("nutrient_name", name);
        nutrient.addProperty("value", value);
        nutrient.addProperty("unit", unit);
        nutrient.addProperty("remark", "");
        return nutrient;
    }

    @Override
    public void register(StandInServer server) {
        // Foods.
        server.legacy("GET", "/api/v4/foods/group", r -> {
            KnowledgeData data = data(server.state());
            JsonObject answer = new JsonObject();
            synchronized (data) {
                JsonArray groups = new JsonArray();
                data.foodCategories.forEach((id, category) -> {
                    JsonObject group = new JsonObject();
                    group.addProperty("id", id);
                    group.addProperty("category", category);
                    group.addProperty("img_url", "");
                    groups.add(group);
                });
                answer.add("group_list", groups);
                // The four article slots: the newest foods' pages.
                JsonObject articles = new JsonObject();
                for (int i = 0; i < 4 && i < data.foods.size(); i++) {
                    JsonObject food = data.foods.get(data.foods.size() - 1 - i);
                    JsonObject article = new JsonObject();
                    article.addProperty("title", "认识" + food.get("name").getAsString());
                    article.addProperty("img_url", "");
                    article.addProperty("url", r.origin() + "/h5/knowledge/food?id=" + food.get("id").getAsString());
                    articles.add("pos" + i, article);
                }
                answer.add("article_list", articles.size() == 4 ? articles : null);
            }
            return answer;
        });
        server.legacy("GET", "/api/v4/foods/category/list", r ->
                page(r, "food_list", server, d -> d.foods, f -> f.get("category_id").getAsString().equals(r.param("category_id")),
                        KnowledgeRoutes::foodRow));
        server.legacy("GET", "/api/v4/foods/info", r -> find(data(server.state()).foods, r, server));
        server.legacy("GET", "/api/v4/foods/search/list", r -> search(r, "1", "food_list", server, d -> d.foods, KnowledgeRoutes::foodRow));
        server.legacy("GET", "/api/v4/foods/hot/search/list", r -> {
            String prefix = r.required("type") + ":";
            KnowledgeData data = data(server.state());
            JsonArray words = new JsonArray();
            synchronized (data) {
                data.searches.entrySet().stream()
                        .filter(e -> e.getKey().startsWith(prefix))
                        .sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()))
                        .limit(10)
                        .forEach(e -> {
                            JsonObject word = new JsonObject();
                            word.addProperty("search_word", e.getKey().substring(prefix.length()));
                            words.add(word);
                        });
            }
            JsonObject answer = new JsonObject();
            answer.add("search_list", words);
            return answer;
        });

        // Drugs.
        server.legacy("GET", "/api/v4/drug/group", r -> {
            KnowledgeData data = data(server.state());
            JsonArray groups = new JsonArray();
            synchronized (data) {
                data.drugGroups.forEach((id, name) -> {
                    JsonObject group = new JsonObject();
                    group.addProperty("type_id", id);
                    group.addProperty("type_name", name);
                    groups.add(group);
                });
            }
            return groups;
        });
        server.legacy("GET", "/api/v4/drug/category/list", r ->
                page(r, "drug_list", server, d -> d.drugs, d -> d.get("type_id").getAsString().equals(r.param("type_id")),
                        KnowledgeRoutes::drugRow));
        server.legacy("GET", "/api/v4/drug/info", r -> find(data(server.state()).drugs, r, server));
        server.legacy("GET", "/api/v4/drug/search/list", r -> search(r, "2", "drug_list", server, d -> d.drugs, KnowledgeRoutes::drugRow));

        // Lab tests.
        server.legacy("GET", "/api/v4/biochemistry/search/list", r ->
                search(r, "3", "biochemistry_list", server, d -> d.labTests, KnowledgeRoutes::nameRow));
        server.legacy("GET", "/V2/Datum/Biochemistry/List", r -> {
            KnowledgeData data = data(server.state());
            JsonArray list = new JsonArray();
            synchronized (data) {
                data.labTests.forEach(test -> list.add(nameRow(test)));
            }
            JsonObject group = new JsonObject();
            group.add("list", list);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject answer = new JsonObject();
            answer.add("index_list", groups);
            return answer;
        });
        server.legacy("GET", "/V2/Datum/Biochemistry/Info", r -> {
            JsonObject answer = new JsonObject();
            answer.add("drug_info", find(data(server.state()).labTests, r, server));
            return answer;
        });
    }

    private static JsonObject foodRow(JsonObject food) {
        JsonObject row = nameRow(food);
        row.add("rineng", food.get("rineng"));
        row.add("img_url", food.get("img_url"));
        return row;
    }

    private static JsonObject drugRow(JsonObject drug) {
        JsonObject row = nameRow(drug);
        row.add("goods_name", drug.get("goods_name"));
        row.add("img_url", drug.get("img_url"));
        return row;
    }

    private static JsonObject nameRow(JsonObject entry) {
        JsonObject row = new JsonObject();
        row.add("id", entry.get("id"));
        row.add("name", entry.get("name"));
        return row;
    }

    private static JsonObject find(List<JsonObject> entries, Request r, StandInServer server) {
        String id = r.required("id");
        synchronized (data(server.state())) {
            for (JsonObject entry : entries) {
                if (entry.get("id").getAsString().equals(id)) {
                    return entry.deepCopy();
                }
            }
        }
        throw new ApiError(10404, "没有找到该条目");
    }

    /** Entries whose name holds the word; a search (its first page) counts for the hot words. */
    private static JsonObject search(Request r, String type, String key, StandInServer server,
                                     Function<KnowledgeData, List<JsonObject>> entries, Function<JsonObject, JsonObject> row) {
        String word = r.required("search_word").trim();
        KnowledgeData data = data(server.state());
        synchronized (data) {
            if (r.intParam("page_no", 1) <= 1) {
                data.searches.merge(type + ":" + word, 1, Integer::sum);
            }
        }
        return page(r, key, server, entries, e -> e.get("name").getAsString().contains(word), row);
    }

    /** One page (page_no from 1) of the matching entries; a page past the end has a null list. */
    private static JsonObject page(Request r, String key, StandInServer server, Function<KnowledgeData, List<JsonObject>> entries,
                                   Predicate<JsonObject> filter, Function<JsonObject, JsonObject> row) {
        int pageNo = Math.max(1, r.intParam("page_no", 1));
        int pageSize = Math.max(1, r.intParam("page_size", 15));
        KnowledgeData data = data(server.state());
        List<JsonObject> rows;
        synchronized (data) {
            rows = entries.apply(data).stream().filter(filter).skip((long) (pageNo - 1) * pageSize).limit(pageSize)
                    .map(row).collect(Collectors.toList());
        }
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add(key, rows.isEmpty() ? JsonNull.INSTANCE : list);
        return answer;
    }
}
