/*
 * Reaches the knowledge base from the personal tab through WodeTabTest's helpers. It waits for the
 * first food group to load, then walks grid and list rows into their detail screens and runs
 * searches on a separately built search activity. The foods, drugs and lab tests come from the
 * server's KnowledgeRoutes data, plus one lab test added by reflection. The search test also
 * checks the history kept in shared preferences and the hot words the server reports.
 */
package com.prinozo.mmcassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prinozo.mmcassistant.activity.knowledge.FoodFragment;
import com.prinozo.mmcassistant.activity.knowledge.KnowledgeSearchActivity;
import com.prinozo.mmcassistant.activity.knowledge.MedicineFragment;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.server.StandInRunner;
import com.prinozo.server.routes.KnowledgeRoutes;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The knowledge base: foods, drugs and lab tests, their details and the search. */
@RunWith(StandInRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class KnowledgeTest {

    /**
     * Waits for the first food group label, so the tabs' fragments have loaded before a test uses
     * them.
     */
    private static Activity knowledge(StartDriver d) {
        Activity main = WodeTabTest.wodeTab(d);
        Activity knowledge = WodeTabTest.open(d, main, WodeTabTest.wode(main).findViewById(R.id.viewgroup_zhishiku));
        WodeTabTest.waitText(knowledge.getWindow().getDecorView(), "水果类");
        return knowledge;
    }

    /**
     * Finds the tab by fragment class among the fragments attached to the activity; an
     * AssertionError fails the test when none matches.
     */
    private static View tab(Activity knowledge, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) knowledge).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Taps the row of a list or grid that shows the text, as the list's item click. */
    private static void tapRow(AbsListView list, String text) {
        WodeTabTest.waitText(list, text);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (KeshiTabTest.withText(list.getChildAt(i), text) != null) {
                // The item position is the first visible position plus the child index, so the
                // listener gets the adapter position even after scrolling; if no row matches,
                // nothing is clicked.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                StartDriver.idle();
                return;
            }
        }
    }

    /**
     * Waits for one text, then returns every text on the screen for the containsAll checks.
     */
    private static List<String> shown(Activity activity, String text) {
        WodeTabTest.waitText(activity.getWindow().getDecorView(), text);
        return StartDriver.texts(activity);
    }

    /** The search screen that the food tab's search box opens, searching the word. */
    private static ActivityController<KnowledgeSearchActivity> search(Activity knowledge, String word) {
        tab(knowledge, FoodFragment.class).findViewById(R.id.csl_search).performClick();
        StartDriver.idle();
        ActivityController<KnowledgeSearchActivity> search = Robolectric.buildActivity(KnowledgeSearchActivity.class,
                shadowOf(knowledge).getNextStartedActivity()).setup();
        StartDriver.idle();
        if (word != null) {
            EditText box = search.get().findViewById(R.id.et_search);
            box.setText(word);
            // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key does; a null
            // word leaves the box empty, so the screen shows only the hot words and the history.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            StartDriver.idle();
        }
        return search;
    }

    @Test
    public void foodsDrugsAndLabTestsAreListedByGroup_andTheirDetailsOpen() throws Exception {
        StartDriver d = new StartDriver();
        // By reflection: the server's Gson (in the signature) stands outside the sandbox.
        KnowledgeRoutes.class.getMethod("addLabTest", KnowledgeRoutes.KnowledgeData.class, String.class, String.class)
                .invoke(null, KnowledgeRoutes.data(d.server.state()), "25羟基维生素D", "反映维生素D水平。");
        Activity knowledge = knowledge(d);
        View root = knowledge.getWindow().getDecorView();
        d.screen("knowledge", knowledge);

        tapRow(tab(knowledge, FoodFragment.class).findViewById(R.id.gridview), "水果类");
        Activity fruits = d.next(knowledge);
        assertTrue(shown(fruits, "苹果").containsAll(List.of("水果类", "52千卡/100克", "香蕉")));
        tapRow(fruits.findViewById(R.id.listview), "苹果");
        assertTrue(shown(d.next(fruits), "13.5").containsAll(List.of("苹果", "52", "0.2", "(克)", "热量", "52千卡", "每100克", "4")));

        tapRow(tab(knowledge, MedicineFragment.class).findViewById(R.id.gridview), "降压药");
        Activity drugs = d.next(knowledge);
        assertTrue(shown(drugs, "硝苯地平缓释片").contains("商品名:拜新同"));
        tapRow(drugs.findViewById(R.id.listview), "硝苯地平缓释片");
        assertTrue(shown(d.next(drugs), "用于高血压、冠心病。").containsAll(List.of("拜新同（硝苯地平缓释片）", "适应症")));

        // The lab tests under the first letter of their pinyin; a name that starts with no letter last.
        WodeTabTest.waitText(root, "血红蛋白");
        List<String> texts = StartDriver.texts(root);
        int g = texts.indexOf("谷丙转氨酶");
        // Section headers and names must alternate in this order: G, a G name, X, an X name, Z, a
        // Z name, then "#". The full text list is the failure message.
        assertTrue(texts.toString(), texts.indexOf("G") < g && g < texts.indexOf("X")
                && texts.indexOf("X") < texts.indexOf("血红蛋白") && texts.indexOf("血红蛋白") < texts.indexOf("Z")
                && texts.indexOf("Z") < texts.indexOf("总胆固醇") && texts.indexOf("总胆固醇") < texts.indexOf("#"));
        KeshiTabTest.tap(root, "血红蛋白");
        assertTrue(shown(d.next(knowledge), "反映贫血程度的指标。").contains("临床意义"));
    }

    @Test
    public void searchFindsByName_keepsThisPhonesHistory_andOffersTheWordsSearchedMost() {
        StartDriver d = new StartDriver();
        Activity knowledge = knowledge(d);

        ActivityController<KnowledgeSearchActivity> found = search(knowledge, "香蕉");
        assertTrue(shown(found.get(), "93千卡/100克").contains("香蕉"));
        KeshiTabTest.tap(found.get().findViewById(R.id.listview), "香蕉");
        assertTrue(shown(d.next(found.get()), "22").contains("香蕉"));
        // Each search screen is destroyed before the next is built, so only one is live at a time.
        found.pause().stop().destroy();

        ActivityController<KnowledgeSearchActivity> none = search(knowledge, "咖啡");
        WodeTabTest.waitText(none.get().getWindow().getDecorView(), "抱歉，MMC星球没搜索到您想要的结果");
        assertEquals(View.VISIBLE, none.get().findViewById(R.id.ll_not).getVisibility());
        none.pause().stop().destroy();
        // The history sits under "local_search_history", key "0", as words joined by commas with
        // the newest first: the later "咖啡" comes before "香蕉".
        assertEquals("咖啡,香蕉", SPUtils.getHashMapData(App.sApp, "local_search_history").get("0"));

        // The words the server counted, and this phone's history, newest first.
        Activity again = search(knowledge, null).get();
        View hot = again.findViewById(R.id.tagFlowLayout);
        View history = again.findViewById(R.id.tagFlowLayout_local);
        WodeTabTest.waitText(hot, "咖啡");
        // The hot words keep the server's order, which differs from the history's newest-first
        // order below.
        assertEquals(List.of("香蕉", "咖啡"), StartDriver.texts(hot));
        assertEquals(List.of("咖啡", "香蕉"), StartDriver.texts(history));
    }
}
