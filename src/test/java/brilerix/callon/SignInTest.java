/*
 * Drives the sign-in screens from the map home: a known store through its marker, a new place at
 * the device's position, a shop chosen from the place search, and personal customers added from
 * the store list. Helpers fill in fields, pick tags through the tag screen's result, attach photos
 * through the camera, and wait for the footprint screen that a successful sign-in opens. Each test
 * reads the server's store and visit counts before submitting. It then checks the newest records'
 * fields, or checks that a refused attempt left the counts unchanged. The at helper moves the
 * device by swapping the callon.location property for one block and restoring it afterwards.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.MapSeekActivity;
import brilerix.callon.activity.MyStoreActivity;
import brilerix.callon.activity.PersonSignInActicity;
import brilerix.callon.activity.SalesFootprintActivity;
import brilerix.callon.activity.ShopSignInActicity;
import brilerix.callon.activity.SignInActicity;
import brilerix.callon.activity.TagActiviy;
import brilerix.callon.bean.tencent.SearchResultBean;
import brilerix.callon.util.DialogAfferentUtil;

/** Signing in at a place or a map store, at a shop, and for a personal customer, with photos. */
public class SignInTest extends Host {

    /**
     * The two salesmen's phone numbers serve as logins, and the tests match them against each
     * record's salseBelong.
     */
    static final String ZHANG = "13800000001", LI = "13800000002";

    /** Runs a test with the device at another position (the location stand-in's setting). */
    static void at(String latLng, Check body) throws Exception {
        // The old value is kept so the finally block can put it back even when the body throws.
        String before = System.getProperty("callon.location");
        System.setProperty("callon.location", latLng);
        try {
            body.run();
        } finally {
            System.setProperty("callon.location", before);
        }
    }

    /**
     * This works like Runnable, but its run may throw checked exceptions, so test bodies can call
     * the throwing helpers directly.
     */
    interface Check {
        void run() throws Exception;
    }

    /**
     * Sets the text straight on the view found by id; the cast fails if that view is not an
     * EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The newest record is the last one in the server's list; the call throws on an empty list.
     */
    static JsonObject newest(List<JsonObject> list) {
        return list.get(list.size() - 1);
    }

    /** Chooses the first tag of each group on the tag screen and hands the choice back to the caller. */
    static void chooseTags(Activity caller, int openId) {
        // The lambda runs against the opened tag screen, which must finish on submit so its choice
        // goes back to the caller.
        caller.findViewById(openId).performClick();
        Host.result(caller, TagActiviy.class, tags -> {
            ListView groups = tags.findViewById(R.id.lv_list);
            // The groups are laid out asynchronously, so the test waits for all three rows before
            // clicking the first cell of each group's grid.
            Host.until(() -> groups.getChildCount() == 3);
            for (int g = 0; g < 3; g++) {
                ((AdapterView<?>) groups.getChildAt(g).findViewById(R.id.gv_view)).performItemClick(null, 0, 0);
            }
            tags.findViewById(R.id.submit).performClick();
            assertTrue(tags.isFinishing());
        });
    }

    /** Adds a photo on a shop or person sign-in (the add button, the camera, the compressed copy). */
    static void addPhoto(Activity a, int color) throws Exception {
        // The photo strip's count is read first. The wait below ends only when exactly one more
        // photo has arrived, because the photo comes in after asynchronous work.
        int before = ((AdapterView<?>) a.findViewById(R.id.hs_listview)).getAdapter().getCount();
        a.findViewById(R.id.ll_selectPicture).performClick();
        // Running the add-photo click's queued work first lets the camera be in place before
        // Host.shoot supplies a picture of the given colour.
        Host.idle();
        Host.shoot(a, color);
        Host.until(() -> ((AdapterView<?>) a.findViewById(R.id.hs_listview)).getAdapter().getCount() == before + 1);
    }

    /** Waits for the sign-in's last step, which opens the footprint a moment later. */
    static void footprintOpens() {
        Host.until(() -> {
            // Each poll moves the main looper 500 ms ahead, because the footprint opens after a
            // delay. peek leaves the intent in place, so getNextStartedActivity can take it and
            // check its class.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(Host.app()).peekNextStartedActivity() != null;
        });
        assertEquals(SalesFootprintActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInAtAMapStoreAddsAVisitWithItsPhotoThatTheServerCounts() throws Exception {
        MainActivity home = Host.home(ZHANG);
        Host.open(home, "S1001");
        // The week's visit count is read from the home's store panel before the visit, so the end
        // of the test can check that it grew by one.
        int week = Integer.parseInt(text(home, R.id.weekNumTex));
        home.findViewById(R.id.myStoreSignInImg).performClick();
        SignInActicity sign = Host.opened(SignInActicity.class);
        // The store type fills in after loading, so waiting for A shows that the form holds
        // S1001's data, including its contact.
        Host.until(() -> text(sign, R.id.storeTypeTex).equals("A"));
        assertEquals("周师傅", text(sign, R.id.contactNameEdt));
        type(sign, R.id.remarksEdt, "回访门店，沟通续保客户推荐");
        ((AdapterView<?>) sign.findViewById(R.id.glaryGriView)).performItemClick(null, 0, 0);
        Host.shoot(sign, 0xff3366cc);
        // The visit count before submitting proves exactly one visit is added.
        int visits = Host.server.visits().size();
        sign.findViewById(R.id.submitBut).performClick();
        footprintOpens();

        List<JsonObject> all = Host.server.visits();
        assertEquals(visits + 1, all.size());
        JsonObject v = newest(all);
        assertEquals("S1001", v.get("storeId").getAsString());
        assertEquals(ZHANG, v.get("salseBelong").getAsString());
        assertEquals("回访门店，沟通续保客户推荐", v.get("remarks").getAsString());
        // isFirst is 0 because S1001 already existed before this visit.
        assertEquals("0", v.get("isFirst").getAsString());
        assertEquals(1, v.getAsJsonArray("images").size());

        // Reopening the marker reloads the store panel, and the week count must then be one
        // higher.
        Host.open(home, "S1001");
        Host.until(() -> text(home, R.id.weekNumTex).equals(String.valueOf(week + 1)));
    }

    @Test
    public void aNewPlaceBecomesAStoreOfTheChosenTypeWithItsFirstVisit() throws Exception {
        // At this position the home names 鸿运汽车销售4S店 and the form shows the type placeholder, so
        // the place has no store yet.
        at("36.6700,117.0849", () -> {
            MainActivity home = Host.home(LI);
            assertEquals("鸿运汽车销售4S店", text(home, R.id.locationNameTex));
            home.findViewById(R.id.locationSignInImg).performClick();
            SignInActicity sign = Host.opened(SignInActicity.class);
            Host.until(() -> text(sign, R.id.storeTypeTex).equals("请选择门店类别"));
            sign.findViewById(R.id.storeTypeRel).performClick();
            ListView types = DialogAfferentUtil.instance().getDialog().findViewById(R.id.storeTypeList);
            // The test expects position 1 of the type list to give storeType B in the saved store.
            types.performItemClick(null, 1, 1);
            type(sign, R.id.contactNameEdt, "冯经理");
            type(sign, R.id.contactPhoneTex, "13500000011");
            type(sign, R.id.houseNumberEdt, "2号展厅");
            type(sign, R.id.remarksEdt, "新店首次拜访");
            ((AdapterView<?>) sign.findViewById(R.id.glaryGriView)).performItemClick(null, 0, 0);
            Host.shoot(sign, 0xff22aa44);
            // The store count is read before submitting, so the check below proves exactly one
            // store is created.
            int stores = Host.server.stores().size();
            sign.findViewById(R.id.submitBut).performClick();
            footprintOpens();

            assertEquals(stores + 1, Host.server.stores().size());
            JsonObject s = newest(Host.server.stores());
            assertEquals("鸿运汽车销售4S店", s.get("name").getAsString());
            assertEquals("B", s.get("storeType").getAsString());
            assertEquals(LI, s.get("salseBelong").getAsString());
            // Neither the name nor the county was typed on the form; the name is the one the home
            // showed for this position.
            assertEquals("370102", s.get("county").getAsString());
            assertEquals("2号展厅", s.get("delAddress").getAsString());
            JsonObject v = newest(Host.server.visits());
            // The first visit is tied to the new store through its storeId.
            assertEquals(s.get("storeId").getAsString(), v.get("storeId").getAsString());
            assertEquals("新店首次拜访", v.get("remarks").getAsString());
            assertEquals(1, v.getAsJsonArray("images").size());
        });
    }

    @Test
    public void aPlaceWhoseStoreAnotherSalesmanKeepsIsRefusedAsAnExistingStoreWithoutATypePicked() throws Exception {
        MainActivity home = Host.home(LI);
        // At LI's default position the home shows a place that already has a store, and the form
        // shows a hint row and type A instead of a placeholder.
        assertEquals("泉城汽车维修中心", text(home, R.id.locationNameTex));
        home.findViewById(R.id.locationSignInImg).performClick();
        SignInActicity sign = Host.opened(SignInActicity.class);
        Host.until(() -> sign.findViewById(R.id.hintLin).isShown());
        assertEquals("A", text(sign, R.id.storeTypeTex));
        type(sign, R.id.remarksEdt, "路过拜访");
        ((AdapterView<?>) sign.findViewById(R.id.glaryGriView)).performItemClick(null, 0, 0);
        Host.shoot(sign, 0xff777777);
        int stores = Host.server.stores().size(), visits = Host.server.visits().size();
        sign.findViewById(R.id.submitBut).performClick();
        // The refusal comes after a round trip, so the test waits for an alert with this exact
        // message.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该门店已存在，请直接签到".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Neither a store nor a visit was added, and the footprint screen never started.
        assertEquals(stores, Host.server.stores().size());
        assertEquals(visits, Host.server.visits().size());
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
    }

    @Test
    public void aShopSignInWithItsTagsAndTwoPhotosStoresBothPhotos() throws Exception {
        MainActivity home = Host.home(LI);
        // The adjust-address link opens the place search. Its list fills asynchronously, so the
        // test waits for rows.
        home.findViewById(R.id.adjustmentAddressTex).performClick();
        MapSeekActivity seek = Host.next(MapSeekActivity.class);
        ListView places = seek.findViewById(R.id.seekList);
        Host.until(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        int pick = -1;
        // pick becomes the index of the row titled 快捷汽车轮胎店.
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            if (((SearchResultBean) places.getAdapter().getItem(i)).getTitle().equals("快捷汽车轮胎店")) pick = i;
        }
        places.performItemClick(null, pick, pick);
        ShopSignInActicity shop = Host.opened(ShopSignInActicity.class);
        // Choosing a place finishes the search and opens the shop form, which marks the place as a
        // new store.
        assertTrue(seek.isFinishing());
        assertEquals("*本店为新店，您补充完整信息后，即可维护该门店", text(shop, R.id.tv_storeType));

        chooseTags(shop, R.id.ll_tagSelect);
        // The first tag of each of the three groups appears in the form's tag area.
        assertTrue(Host.texts(shop.findViewById(R.id.scf_tag)).containsAll(List.of("综合修理厂", "A类", "有意向")));
        shop.findViewById(R.id.ll_SelectVisitTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The date picker's confirm button is found by its 确定 text among the dialog's touchable
        // views and clicked, which accepts the date the picker shows.
        for (View b : picker.getWindow().getDecorView().getTouchables()) if (b instanceof TextView && "确定".contentEquals(((TextView) b).getText())) b.performClick();
        // The first ten characters of the shown date, followed by 00:00:00, must equal the stored
        // nextVisitTime.
        String next = text(shop, R.id.tv_visitTime);
        addPhoto(shop, 0xffcc3333);
        addPhoto(shop, 0xff33cc33);
        type(shop, R.id.et_ContactName, "钱老板");
        type(shop, R.id.et_ContactPhone, "13500000009");
        type(shop, R.id.et_content, "首次拜访轮胎店，介绍车险合作方案");
        // rb_yes is saved as isInstallApp 1.
        shop.findViewById(R.id.rb_yes).performClick();
        int stores = Host.server.stores().size();
        shop.findViewById(R.id.submitBut).performClick();
        footprintOpens();

        assertEquals(stores + 1, Host.server.stores().size());
        JsonObject s = newest(Host.server.stores());
        assertEquals("快捷汽车轮胎店", s.get("name").getAsString());
        // Shops are stored with storeKind 0, and the person flow below stores 1.
        assertEquals("0", s.get("storeKind").getAsString());
        // These are the first tag of each group. The person form's first group gives 201 instead
        // of 101.
        assertEquals("[101,301,401]", s.get("tagIds").toString());
        assertEquals("1", s.get("isInstallApp").getAsString());
        assertEquals(next.substring(0, 10) + " 00:00:00", s.get("nextVisitTime").getAsString());
        // Both photos are saved on the new store and on its first visit.
        assertEquals(2, s.getAsJsonArray("images").size());
        JsonObject v = newest(Host.server.visits());
        assertEquals(s.get("storeId").getAsString(), v.get("storeId").getAsString());
        assertEquals(2, v.getAsJsonArray("images").size());
    }

    @Test
    public void personalCustomersMetAtOnePlaceAreEachStoredAsKindOneAndTheStoreListShowsThem() throws Exception {
        MainActivity home = Host.home(LI);
        home.findViewById(R.id.myStoreImg).performClick();
        MyStoreActivity stores = Host.next(MyStoreActivity.class);
        // Switching to the person tab reloads the list, and settle gives that load time to finish.
        stores.findViewById(R.id.rb_person).performClick();
        Host.settle(1500);
        int count = Host.server.stores().size();
        signInPerson(stores, "赵先生", "13600000077");
        JsonObject s = newest(Host.server.stores());
        assertEquals("1", s.get("storeKind").getAsString());
        assertEquals("赵先生", s.get("name").getAsString());
        assertEquals("13600000077", s.get("contactPhone").getAsString());
        assertEquals("[201,301,401]", s.get("tagIds").toString());
        assertEquals(1, s.getAsJsonArray("images").size());
        // the list that the sign-in started from reloads
        Host.until(() -> Host.rows(stores.findViewById(R.id.recyclerView)).stream().anyMatch(r -> Host.text(r, R.id.nameTex).equals("赵先生")));

        // a second customer met where the salesman stands
        signInPerson(stores, "钱女士", "13600000078");
        // Two customers were added, each as a store of its own.
        assertEquals(count + 2, Host.server.stores().size());
        // The second customer has the first one's address, because both were signed in from the
        // same position.
        assertEquals(s.get("address").getAsString(), newest(Host.server.stores()).get("address").getAsString());
        Host.until(() -> Host.rows(stores.findViewById(R.id.recyclerView)).stream().anyMatch(r -> Host.text(r, R.id.nameTex).equals("钱女士")));
    }

    /** Adds a personal customer from the store list and signs in with a tag and a photo. */
    private static void signInPerson(MyStoreActivity stores, String name, String phone) throws Exception {
        // The pause separates this tap from the previous one on the list screen, which matters on
        // the second call.
        Host.waitASecond();
        stores.findViewById(R.id.tv_add).performClick();
        PersonSignInActicity person = Host.opened(PersonSignInActicity.class);
        type(person, R.id.et_ContactName, name);
        type(person, R.id.et_ContactPhone, phone);
        chooseTags(person, R.id.ll_tagSelect);
        addPhoto(person, 0xff8844aa);
        type(person, R.id.et_content, "私家车主，明年三月保险到期");
        person.findViewById(R.id.submitBut).performClick();
        // Each sign-in ends by starting the footprint screen, and taking that intent here lets the
        // next call detect its own.
        footprintOpens();
    }

    @Test
    public void aSignInFartherThanTwoKilometresOrOutsideTheAllowedAreasIsRefused() throws Exception {
        // her own store across town
        MainActivity home = Host.home(LI);
        // Moving the map's camera to S1004's area makes its marker load. The wait checks the first
        // marker's snippet, which holds the store id.
        Host.map(home).moveCamera(com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newLatLngZoom(
                new com.tencent.tencentmap.mapsdk.maps.model.LatLng(36.6785, 116.9880), 15f));
        Host.until(() -> !Host.markers(home).isEmpty() && Host.markers(home).get(0).getSnippet().equals("S1004"));
        Host.open(home, "S1004");
        home.findViewById(R.id.myStoreSignInImg).performClick();
        // S1004 is more than 2 km from LI's position, so the sign-in is refused with a toast and
        // nothing starts.
        assertEquals("您只能在当前位置2公里范围内签到哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());

        // a place in 市中区, outside 张伟's three districts: on the home and in the place search
        at("36.6515,116.9981", () -> {
            // Here the home's sign-in states ZHANG's allowed districts in brackets, while the
            // place search's check words the same rule with commas.
            MainActivity there = Host.home(ZHANG);
            assertEquals("市中汽车养护中心", text(there, R.id.locationNameTex));
            there.findViewById(R.id.locationSignInImg).performClick();
            Host.until(() -> "您只能在【济南市】-【历下区】、【历城区】、【天桥区】签到哦".equals(ShadowToast.getTextOfLatestToast()));
            there.findViewById(R.id.adjustmentAddressTex).performClick();
            MapSeekActivity seek = Host.next(MapSeekActivity.class);
            ListView places = seek.findViewById(R.id.seekList);
            Host.until(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
            // Picking the first search result runs into the same area check.
            places.performItemClick(null, 0, 0);
            Host.until(() -> "您只能在济南市、历下区、历城区、天桥区签到哦".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        });
    }

    @Test
    public void missingRequiredFieldsAreRefusedAsTheCodeChecksThem() throws Exception {
        MainActivity home = Host.home(ZHANG);
        home.findViewById(R.id.locationSignInImg).performClick();
        SignInActicity sign = Host.opened(SignInActicity.class);
        Host.until(() -> text(sign, R.id.storeTypeTex).equals("A"));
        int visits = Host.server.visits().size();
        sign.findViewById(R.id.submitBut).performClick();
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        // An empty form names both missing fields in one alert. Dismissing it lets the next
        // refusal show its own message.
        assertEquals("您还未输入的签到内容(签到内容,签到图片)", shadowOf(missing).getMessage().toString());
        missing.dismiss();
        type(sign, R.id.remarksEdt, "回访");
        ((AdapterView<?>) sign.findViewById(R.id.glaryGriView)).performItemClick(null, 0, 0);
        Host.shoot(sign, 0xff999999);
        // A seven-digit phone fails the phone check, even with content and photo filled in.
        type(sign, R.id.contactPhoneTex, "1350000");
        sign.findViewById(R.id.submitBut).performClick();
        assertEquals("请输入正确的电话号", ShadowToast.getTextOfLatestToast());

        // the shop form, at the current spot ("新增")
        home.findViewById(R.id.adjustmentAddressTex).performClick();
        MapSeekActivity seek = Host.next(MapSeekActivity.class);
        ListView places = seek.findViewById(R.id.seekList);
        Host.until(() -> places.getAdapter() != null);
        // txthelp adds a shop at the current spot without choosing a search result.
        seek.findViewById(R.id.txthelp).performClick();
        ShopSignInActicity shop = Host.next(ShopSignInActicity.class);
        // The shop form checks the contact first and then scale and intent, which this form never
        // chooses. Both refusals come as toasts.
        shop.findViewById(R.id.submitBut).performClick();
        assertEquals("请输入本次拜访的联系人", ShadowToast.getTextOfLatestToast());
        type(shop, R.id.et_ContactName, "孙先生");
        type(shop, R.id.et_ContactPhone, "13500000012");
        Host.waitASecond();
        shop.findViewById(R.id.submitBut).performClick();
        assertEquals("请选择门店规模及合作意向", ShadowToast.getTextOfLatestToast());
        // After a pause, none of the refused submits has added a visit on the server.
        Host.settle(300);
        assertEquals(visits, Host.server.visits().size());
    }
}
