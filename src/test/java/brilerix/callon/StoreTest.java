/*
 * Checks the store list, store details and visit records against the test server's stored JSON,
 * using post to change server data and Host.server to read it back. The my-stores helpers open the
 * list and compare its total and visible rows with the server's shops of city 370100; filter
 * drives the popup panel through reset, one option and confirm. The details tests add and delete a
 * label, hit the 20-label limit, call and share, and open the records. The last test edits a
 * visit, feeds the edit's result back to the records screen and then picks an older month. The
 * label-limit and edit tests put the old values back afterwards.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import brilerix.callon.activity.CarNoVindicateDetailsActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.MeSeeRecordActivity;
import brilerix.callon.activity.ModificationActivity;
import brilerix.callon.activity.MyStoreActivity;
import brilerix.callon.activity.ShopSignInActicity;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.util.showPopUpWindow;

/** My stores with their filters, a store's details and labels, its visit records and editing a visit. */
public class StoreTest extends Host {

    static final String SALESMAN = "13800000001", MANAGER = "13900000001", S1001 = "S1001";

    // ---- helpers ----

    static List<String> labels(String storeId) {
        // Reads the store's storeDesList as strings in server order, so label checks can compare
        // whole lists.
        List<String> out = new ArrayList<>();
        for (JsonElement e : store(storeId).getAsJsonArray("storeDesList")) out.add(e.getAsString());
        return out;
    }

    static String today() {
        // The ISO yyyy-MM-dd date of the test machine's clock, used as a prefix to match the
        // server's signInDate and inDate.
        return LocalDate.now().toString();
    }

    /** Logs in and taps the store's marker on the home. */
    static MainActivity homeAt(String phone, String storeId) throws Exception {
        MainActivity home = Host.home(phone);
        Host.open(home, storeId);
        return home;
    }

    static CarNoVindicateDetailsActivity details(String phone, String storeId) throws Exception {
        homeAt(phone, storeId).findViewById(R.id.shopDetailsTex).performClick();
        return Host.next(CarNoVindicateDetailsActivity.class);
    }

    static void confirm() {
        // Clicks the latest alert's positive button, then runs queued main-thread work so its
        // effect lands before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    // ---- my stores ----

    static MyStoreActivity myStores(String phone) throws Exception {
        Host.login(phone).findViewById(R.id.myStoreImg).performClick();
        MyStoreActivity stores = Host.next(MyStoreActivity.class);
        // settle lets the first page load before callers read the rows.
        Host.settle(800);
        return stores;
    }

    /** The shop list's total and rows equal the server's stores of the city that the filters keep. */
    static void assertShows(MyStoreActivity screen, Predicate<JsonObject> filter) {
        // Only shops, that is storeKind 0, of city 370100 are expected, narrowed further by the
        // filter.
        List<String> expected = Host.server.stores().stream()
                .filter(s -> s.get("city").getAsString().equals("370100") && s.get("storeKind").getAsString().equals("0"))
                .filter(filter).map(s -> s.get("name").getAsString()).collect(Collectors.toList());
        List<View> rows = rows(screen.findViewById(R.id.recyclerView));
        // The total counts every match, while the list shows at most 10 rows, so 13 matches would
        // show the total 13 and 10 rows.
        assertEquals(String.valueOf(expected.size()), text(screen.getWindow().getDecorView(), R.id.shopNumTex));
        assertEquals(Math.min(10, expected.size()), rows.size());
        // Rows are checked for membership only, not for order.
        for (View row : rows) assertTrue(text(row, R.id.nameTex), expected.contains(text(row, R.id.nameTex)));
    }

    static boolean visitedToday(JsonObject store) {
        // A store counts as visited today when any of its visits has a signInDate that starts with
        // today's date. The storeIds are compared as Gson elements, which compare by value.
        return Host.server.visits().stream().anyMatch(v -> v.get("storeId").equals(store.get("storeId"))
                && v.get("signInDate").getAsString().startsWith(today()));
    }

    /** Opens the filter panel, resets it, taps one option of one of its grids and confirms. */
    static void filter(MyStoreActivity screen, int grid, int position) {
        screen.findViewById(R.id.screenLin).performClick();
        // The panel is a popup held by a singleton helper, and the wait ends once it shows.
        Host.until(() -> showPopUpWindow.instance().getPopupWindow() != null && showPopUpWindow.instance().getPopupWindow().isShowing());
        View panel = showPopUpWindow.instance().getPopupWindow().getContentView();
        // Resetting first means each call changes one option away from the panel's defaults,
        // instead of adding to the previous filter.
        panel.findViewById(R.id.resetBut).performClick();
        GridView options = panel.findViewById(grid);
        options.performItemClick(null, position, position);
        panel.findViewById(R.id.affirmBut).performClick();
        Host.settle(500);
    }

    @Test
    public void eachFilterNarrowsMyStoresToTheServersMatchingStores() throws Exception {
        // a shop of 李娜's created and visited today, away from the map's view
        post("insertStoreInfo", "name", "章丘新店", "location", "章丘新店", "address", "济南市章丘区明水路1号", "lat", "36.71",
                "lon", "117.53", "city", "370100", "salseBelong", "13800000002", "storeKind", "0", "storeType", "C",
                "contactName", "冯老板", "contactPhone", "13600000099", "remarks", "新建");
        // The manager's list includes the shop posted just above.
        MyStoreActivity screen = myStores(MANAGER);
        assertShows(screen, s -> true);

        // sort: oldest created first
        screen.findViewById(R.id.timeSequenceLin).performClick();
        ListView orders = showPopUpWindow.instance().getPopupWindow().getContentView().findViewById(R.id.seleteTimeSequenceList);
        // Position 5 picks this order. The expected list sorts inDate as strings and keeps the
        // first page of ten.
        orders.performItemClick(null, 5, 5);
        Host.settle(500);
        List<String> oldestFirst = Host.server.stores().stream()
                .filter(s -> s.get("city").getAsString().equals("370100") && s.get("storeKind").getAsString().equals("0"))
                .sorted(Comparator.comparing(s -> s.get("inDate").getAsString())).map(s -> s.get("name").getAsString()).limit(10)
                .collect(Collectors.toList());
        assertEquals(oldestFirst, rows(screen.findViewById(R.id.recyclerView)).stream().map(r -> text(r, R.id.nameTex)).collect(Collectors.toList()));

        // the panel starts with every salesman picked; from then on only salesmen's stores show
        Predicate<JsonObject> salesmen = s -> Set.of(SALESMAN, "13800000002").contains(s.get("salseBelong").getAsString());
        // Position 1 of the salesman grid keeps only SALESMAN's stores.
        filter(screen, R.id.salesmanGridView, 1);
        assertShows(screen, s -> s.get("salseBelong").getAsString().equals(SALESMAN));
        // Position 0 of the type grid is expected to leave every type except A.
        filter(screen, R.id.storeTypeGrid, 0);
        assertShows(screen, salesmen.and(s -> !s.get("storeType").getAsString().equals("A")));
        // Position 2 of the source grid keeps stores whose owner is not their creator.
        filter(screen, R.id.sourceGrid, 2);
        assertShows(screen, salesmen.and(s -> !s.get("salseBelong").equals(s.get("createBy"))));
        // Position 1 of each time grid keeps stores that were visited, or created, today.
        filter(screen, R.id.visitTimeGrid, 1);
        assertShows(screen, salesmen.and(StoreTest::visitedToday));
        filter(screen, R.id.creationTimeGrid, 1);
        assertShows(screen, salesmen.and(s -> s.get("inDate").getAsString().startsWith(today())));
    }

    @Test
    public void thePersonListLoadsItsNextPage() throws Exception {
        // Eleven person customers for MANAGER make sure the list spans more than one page of ten.
        for (int i = 0; i < 11; i++) {
            JsonObject r = post("insertStoreInfo", "name", "分页客户" + i, "location", "分页客户" + i, "address", "济南市章丘区" + i + "号",
                    "lat", String.valueOf(36.70 + i * 0.001), "lon", "117.54", "city", "370100", "salseBelong", MANAGER, "storeKind", "1",
                    "contactName", "客户" + i, "contactPhone", "1360000010" + i, "remarks", "分页");
            assertEquals("SUCCESS", r.get("code").getAsString());
        }
        long persons = Host.server.stores().stream()
                .filter(s -> s.get("city").getAsString().equals("370100") && s.get("storeKind").getAsString().equals("1")).count();
        MyStoreActivity screen = myStores(MANAGER);
        screen.findViewById(R.id.rb_person).performClick();
        Host.settle(500);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(String.valueOf(persons), text(screen.getWindow().getDecorView(), R.id.shopNumTex));
        // The first page holds ten rows, while the total counts every person customer.
        assertEquals(10, list.getAdapter().getItemCount());

        // pull up at the end of the list
        list.scrollToPosition(9);
        Host.idle();
        SmartRefreshLayout refresh = screen.findViewById(R.id.swipe_refresh);
        // The events share one down time and are spaced 10 ms apart. Dragging up from y 400 to 100
        // at the list's end asks the refresh layout for the next page.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        Host.settle(500);
        // The second page brings the list to at most 20 rows.
        assertEquals(Math.min(20, persons), list.getAdapter().getItemCount());

        // these customers are far from here: no sign-in there
        rows(list).stream().filter(r -> text(r, R.id.nameTex).startsWith("分页客户")).findFirst().get().findViewById(R.id.tv_signIn).performClick();
        // These customers are more than 2 km from the device, so the row's sign-in is refused and
        // nothing starts.
        assertEquals("您只能在当前位置2公里范围内签到哦", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void aRowOpensTheShopSignInWithItsStore() throws Exception {
        MyStoreActivity screen = myStores(SALESMAN);
        Host.settle(300);
        // The row named like S1001 on the server gets its sign-in tapped. The started intent
        // carries that store as a StoreInfo under bundle.
        for (View row : rows(screen.findViewById(R.id.recyclerView))) {
            if (text(row, R.id.nameTex).equals(store(S1001).get("name").getAsString())) row.findViewById(R.id.tv_signIn).performClick();
        }
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(ShopSignInActicity.class.getName(), next.getComponent().getClassName());
        assertEquals(S1001, ((StoreInfo) next.getSerializableExtra("bundle")).getStoreId());
    }

    // ---- store details and labels ----

    @Test
    public void aLabelAddedIsOnTheServerAndDeletedAgain() throws Exception {
        CarNoVindicateDetailsActivity screen = details(SALESMAN, S1001);
        // countVisitBySales gives the week and month counts the details header must show.
        JsonObject counts = post("countVisitBySales", "salseBelong", SALESMAN, "storeId", S1001);
        assertEquals(counts.get("weekNum").getAsString(), text(screen.getWindow().getDecorView(), R.id.weekNumTex));
        assertEquals(counts.get("monthNum").getAsString(), text(screen.getWindow().getDecorView(), R.id.monthNumTex));
        List<String> before = labels(S1001);

        screen.findViewById(R.id.addLabelTex).performClick();
        // The label dialog comes from a singleton helper, and its root view is used to reach the
        // input and the confirm button.
        View dialog = brilerix.callon.util.DialogAfferentUtil.instance().getDialog().findViewById(R.id.labelTexEdt).getRootView();
        ((EditText) dialog.findViewById(R.id.labelTexEdt)).setText("新标签");
        dialog.findViewById(R.id.confirm).performClick();
        Host.settle(500);
        List<String> added = new ArrayList<>(before);
        added.add("新标签");
        // The new label is appended to the end of storeDesList.
        assertEquals(added, labels(S1001));

        // delete it again: its delete button, then confirm
        GridView grid = screen.findViewById(R.id.storeDesGridView);
        // Unfolding shows every label. The last cell, built through the adapter, holds the new
        // label's delete button.
        screen.findViewById(R.id.foldImg).performClick();
        View cell = grid.getAdapter().getView(added.size() - 1, null, grid);
        cell.findViewById(R.id.deleteImg).performClick();
        confirm();
        Host.settle(500);
        assertEquals(before, labels(S1001));
    }

    @Test
    public void theTwentyFirstLabelIsRefused() throws Exception {
        List<String> before = labels(S1001);
        JsonArray twenty = new JsonArray();
        for (int i = 0; i < 20; i++) twenty.add("标签" + i);
        // Twenty labels fill the store to the limit, so the add tap is refused by an alert and the
        // count stays 20. The finally block posts the old labels back.
        post("updateStoreInfo", "storeId", S1001, "source", "2", "salseBelong", SALESMAN, "storeDesList", twenty.toString());
        try {
            CarNoVindicateDetailsActivity screen = details(SALESMAN, S1001);
            screen.findViewById(R.id.addLabelTex).performClick();
            AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("标签数最多为20个，请删除部分标签后重试。", shadowOf(refused).getMessage().toString());
            assertEquals(20, labels(S1001).size());
        } finally {
            JsonArray old = new JsonArray();
            before.forEach(old::add);
            post("updateStoreInfo", "storeId", S1001, "source", "2", "salseBelong", SALESMAN, "storeDesList", old.toString());
        }
    }

    @Test
    public void theContactIsCalledAndThePageSharedThenTheRecordsOpen() throws Exception {
        CarNoVindicateDetailsActivity screen = details(SALESMAN, S1001);
        // The phone row asks first; confirming starts a call to the store's contact phone.
        screen.findViewById(R.id.phoneRel).performClick();
        confirm();
        Intent call = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + store(S1001).get("contactPhone").getAsString(), call.getDataString());

        screen.findViewById(R.id.shareWXImg).performClick();
        // Sharing starts no activity.
        assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());

        screen.findViewById(R.id.statisticsLin).performClick();
        MeSeeRecordActivity records = Host.next(MeSeeRecordActivity.class);
        Host.settle(500);
        // The title only has to start with the store's name.
        assertTrue(text(records.getWindow().getDecorView(), R.id.tv_storeName).startsWith(store(S1001).get("name").getAsString()));
    }

    // ---- visit records and editing a visit ----

    static List<JsonObject> visitsThisMonth(String storeId) {
        // The first seven characters of today's ISO date are its year and month, which are matched
        // as a prefix.
        String month = today().substring(0, 7);
        return Host.server.visits().stream().filter(v -> v.get("storeId").getAsString().equals(storeId)
                && v.get("signInDate").getAsString().startsWith(month)).collect(Collectors.toList());
    }

    @Test
    public void theRecordsShowTheStoresVisitsAndAnEditReachesTheServer() throws Exception {
        homeAt(SALESMAN, S1001).findViewById(R.id.shopRecordTex).performClick();
        MeSeeRecordActivity records = Host.next(MeSeeRecordActivity.class);
        Host.settle(500);
        ListView list = records.findViewById(R.id.recordList);
        List<JsonObject> visits = visitsThisMonth(S1001);
        // Newest first is the order the records list shows, taken by sorting the signInDate
        // strings.
        visits.sort(Comparator.comparing((JsonObject v) -> v.get("signInDate").getAsString()).reversed());
        assertEquals(visits.size(), list.getAdapter().getCount());
        JsonObject newest = visits.get(0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(newest.get("remarks").getAsString(), text(row, R.id.remarksTex));

        String id = newest.get("visitId").getAsString(), remarks = newest.get("remarks").getAsString();
        row.findViewById(R.id.amendTex).performClick();
        ModificationActivity edit = Host.next(ModificationActivity.class);
        // The started-for-result intent is kept so that the edit's result can be fed back by hand
        // below.
        Intent started = shadowOf(records).getNextStartedActivityForResult().intent;
        if (newest.getAsJsonArray("images").size() == 0) {
            // a visit without photos needs one
            ((GridView) edit.findViewById(R.id.meSeeRecordGridView)).performItemClick(null, 0, 0);
            Host.shoot(edit, 0xff6688aa);
            Host.settle(500);
        }
        ((EditText) edit.findViewById(R.id.remarksEdt)).setText("改过的拜访内容");
        ((EditText) edit.findViewById(R.id.contactNameEdt)).setText("周经理");
        // The screen finishes once the server has taken the edit, and the visit must then have the
        // new remarks, the new contact and at least one photo.
        edit.findViewById(R.id.submitBut).performClick();
        Host.until(edit::isFinishing);
        JsonObject changed = Host.server.visits().stream().filter(v -> v.get("visitId").getAsString().equals(id)).findFirst().get();
        assertEquals("改过的拜访内容", changed.get("remarks").getAsString());
        assertEquals("周经理", changed.get("contactName").getAsString());
        assertFalse(changed.getAsJsonArray("images").isEmpty());

        // Handing the result back makes the records list reload and show the edited remarks.
        shadowOf(records).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Host.settle(500);
        assertEquals("改过的拜访内容", text(list.getAdapter().getView(0, null, list), R.id.remarksTex));
        // The visit's old remarks and contact are posted back.
        post("updateVisitInfo", "visitId", id, "remarks", remarks, "contactName", newest.get("contactName").getAsString());

        // the month of the store's first visit, of those the month picker reaches
        JsonObject oldest = Host.server.visits().stream().filter(v -> v.get("storeId").getAsString().equals(S1001)
                && !FootprintTest.day(v).isAfter(FootprintTest.LAST_PICKABLE)).min(Comparator.comparing(v -> v.get("signInDate").getAsString())).get();
        // Only visits up to FootprintTest's LAST_PICKABLE count. Picking the first day of that
        // month makes the list hold exactly that month's visits of S1001.
        String month = oldest.get("signInDate").getAsString().substring(0, 7);
        records.findViewById(R.id.timeRel).performClick();
        FootprintTest.pickDay(LocalDate.parse(month + "-01"));
        assertEquals(Host.server.visits().stream().filter(v -> v.get("storeId").getAsString().equals(S1001)
                && v.get("signInDate").getAsString().startsWith(month)).count(), list.getAdapter().getCount());
    }
}
