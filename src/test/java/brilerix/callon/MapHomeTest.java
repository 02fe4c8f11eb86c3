/*
 * Checks the map home screen against values recomputed from the fake server's stores and visits.
 * It covers which store markers appear in the visible box and what kind each one carries, and the
 * county counts shown when zoomed out. It also covers the counts and last visit in the store
 * pop-up, the intents each entry starts, and the navigation chooser with and without an installed
 * map app. Started intents are taken one at a time through asked, so each click is checked against
 * exactly the intent it produced. A test that changes a store's owner restores it in finally.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import brilerix.callon.activity.CarNoVindicateDetailsActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.MapSeekActivity;
import brilerix.callon.activity.MeSeeRecordActivity;
import brilerix.callon.activity.MessageListActivity;
import brilerix.callon.activity.MyStoreActivity;
import brilerix.callon.activity.NavigationActivity;
import brilerix.callon.activity.PersonalInformationActivity;
import brilerix.callon.activity.SalesFootprintActivity;
import brilerix.callon.activity.SignInActicity;
import brilerix.callon.bean.QueryCountyByCityList;
import brilerix.callon.bean.QueryStoreByConditionList;
import brilerix.callon.sdcar.activity.InputLicenseNoActivity;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.sdcar.activity.OrderActivity;

/** The map home (stores around me, the store pop-up, the entries) and navigation to a store. */
public class MapHomeTest extends Host {

    /**
     * The salesman number whose session the home screen is opened with in every test here.
     */
    static final String ME = "13800000001";

    /** The visits of a store this week and this month, as the server holds them; by one salesman when who is set. */
    static int[] counts(String storeId, String who) {
        // Monday is taken from the Monday-based week containing today; on a Thursday it is three
        // days back, and the week runs through the Sunday three days ahead.
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
        int[] n = new int[2];
        for (JsonObject v : Host.server.visits()) {
            // Other stores are skipped; when who is null, visits by every salesman count, because
            // the && binds tighter than the ||.
            if (!v.get("storeId").getAsString().equals(storeId) || who != null && !v.get("salseBelong").getAsString().equals(who)) continue;
            // The first ten characters are the yyyy-MM-dd date part of the sign-in time.
            LocalDate d = LocalDate.parse(v.get("signInDate").getAsString().substring(0, 10));
            // Both ends are inclusive, so Monday and Sunday visits count toward the week in n[0].
            if (!d.isBefore(monday) && !d.isAfter(monday.plusDays(6))) n[0]++;
            // n[1] counts the calendar month, so a week that spans a month boundary can count a
            // visit in n[0] but not in n[1].
            if (d.getMonth() == today.getMonth() && d.getYear() == today.getYear()) n[1]++;
        }
        return n;
    }

    @Test
    public void theMarkersInViewAreTheStoresTheServerHasInTheBox() throws Exception {
        MainActivity home = home(ME);
        // farLeft holds the box's top latitude and left longitude, and nearRight its bottom
        // latitude and right longitude, which the bounds test below relies on.
        VisibleRegion r = map(home).getProjection().getVisibleRegion();
        Map<String, String> expected = new TreeMap<>();
        for (JsonObject s : Host.server.stores()) {
            double lat = s.get("lat").getAsDouble(), lon = s.get("lon").getAsDouble();
            if (lat <= r.farLeft.latitude && lat >= r.nearRight.latitude && lon >= r.farLeft.longitude && lon <= r.nearRight.longitude
                    && s.get("city").getAsString().equals("370100")) {
                // the marker's kind: mine visited this week 1-4, mine 5-8, awaiting claim 10-13, another's 9; by type A-D
                int type = "ABCD".indexOf(s.get("storeType").getAsString());
                String id = s.get("storeId").getAsString();
                // For a type C store, index 2, a store of mine visited this week gives 1+2=3 and
                // one not visited gives 5+2=7, an unclaimed store with status 0 gives 12, and a
                // store of another salesman gives 9.
                expected.put(id, String.valueOf(s.get("salseBelong").getAsString().equals(ME) ? (counts(id, ME)[0] > 0 ? 1 : 5) + type
                        : s.get("status").getAsInt() == 0 ? 10 + type : 9));
            }
        }
        Map<String, String> shown = new TreeMap<>();
        // The snippet holds the store id and the title holds the kind; snippets starting with
        // "extend" are not stores and are skipped.
        for (Marker m : markers(home)) if (!m.getSnippet().startsWith("extend")) shown.put(m.getSnippet(), m.getTitle());
        // These two checks keep the comparison from passing vacuously: S1001 must fall inside the
        // filter and S1004 outside it.
        assertTrue(expected.containsKey("S1001"));
        assertFalse(expected.containsKey("S1004"));
        assertEquals(expected, shown);
    }

    @Test
    public void zoomingOutShowsTheCountyCountsAndACountyZoomsBackIn() throws Exception {
        MainActivity home = home(ME);
        map(home).moveCamera(CameraUpdateFactory.zoomTo(10));
        // County markers carry the title "15", so the wait ends once they have replaced the store
        // markers.
        Host.until(() -> !markers(home).isEmpty() && markers(home).get(0).getTitle().equals("15"));
        Map<String, Integer> mine = new HashMap<>();
        for (JsonObject s : Host.server.stores()) {
            // Only the stores of this salesman are tallied, one per store, keyed by county id.
            if (s.get("salseBelong").getAsString().equals(ME)) mine.merge(s.get("county").getAsString(), 1, Integer::sum);
        }
        // The counts are read from the screen's private county list by reflection, because the
        // county markers' titles do not hold them.
        Field f = MainActivity.class.getDeclaredField("cityCountylist");
        f.setAccessible(true);
        Map<String, Integer> shown = new HashMap<>();
        for (Object o : (List<?>) f.get(home)) {
            QueryCountyByCityList c = (QueryCountyByCityList) o;
            shown.put(c.getCountyId(), Integer.parseInt(c.getStoreNum()));
        }
        assertEquals(mine, shown);
        for (Marker m : markers(home)) assertEquals("15", m.getTitle());

        // Tapping at this coordinate hits a county marker, which must zoom the camera to exactly
        // 15 and bring store markers back.
        tap(home, 36.6664, 117.0763);
        assertEquals(15f, map(home).getCameraPosition().zoom, 0f);
        Host.until(() -> !markers(home).isEmpty() && !markers(home).get(0).getTitle().equals("15"));
    }

    @Test
    public void tappingAMarkerShowsItsVisitCountsAndItsLastVisit() throws Exception {
        MainActivity home = home(ME);
        open(home, "S1001");
        // Passing null counts every salesman's visits, matching what the pop-up shows for the
        // store.
        int[] n = counts("S1001", null);
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject v : Host.server.visits()) if (v.get("storeId").getAsString().equals("S1001")) visits.add(v);
        // The sign-in times sort correctly as text, newest first, so element 0 is the last visit.
        visits.sort(Comparator.comparing((JsonObject v) -> v.get("signInDate").getAsString()).reversed());
        JsonObject last = visits.get(0);
        assertEquals(String.valueOf(n[0]), text(home, R.id.weekNumTex));
        assertEquals(String.valueOf(n[1]), text(home, R.id.monthNumTex));
        assertEquals("拜访:" + last.get("contactName").getAsString(), text(home, R.id.callOnName));
        assertEquals(last.get("remarks").getAsString(), text(home, R.id.remarksText));
        // For a "yyyy-MM-dd HH:mm:ss" time, characters 5 to 16 keep "MM-dd HH:mm".
        assertEquals(last.get("signInDate").getAsString().substring(5, 16), text(home, R.id.callOnTime));
        assertTrue(Host.texts(home.findViewById(R.id.popCarNoVindicateDetails)).contains("钣喷"));
    }

    @Test
    public void aStoreOfMineWithoutVisitsShowsNoLastVisitOfTheStoreShownBefore() throws Exception {
        Host.server.setStoreOwner("S1003", ME); // handed over to me, never visited
        try {
            MainActivity home = home(ME);
            // S1001 is opened first so that its last-visit row is showing; the unvisited S1003
            // must then hide it instead of keeping S1001's values.
            open(home, "S1001");
            assertTrue(home.findViewById(R.id.callOnName).isShown());
            open(home, "S1003");
            assertFalse(home.findViewById(R.id.callOnName).isShown());
        } finally {
            // An empty owner returns S1003 to its unclaimed state for the other tests.
            Host.server.setStoreOwner("S1003", "");
        }
    }

    /**
     * Removes the next started intent and fails at once if the click started nothing.
     */
    static Intent asked() {
        Intent i = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    @Test
    public void eachEntryOpensItsScreenWithTheExtrasItReadsAndBackLeavesTheApp() throws Exception {
        MainActivity home = home(ME);
        Object[][] entries = {{R.id.quoteImg, InputLicenseNoActivity.class}, {R.id.orderImg, OrderActivity.class},
                {R.id.myStoreImg, MyStoreActivity.class}, {R.id.footprintImg, SalesFootprintActivity.class},
                {R.id.personalInformationImg, PersonalInformationActivity.class}, {R.id.xiaoxiImg, MessageListActivity.class},
                {R.id.adjustmentAddressTex, MapSeekActivity.class}};
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            // Each click removes exactly one intent, so the intents are checked in the order of
            // the table.
            assertEquals(((Class<?>) e[1]).getName(), asked().getComponent().getClassName());
        }
        open(home, "S1001");
        home.findViewById(R.id.shopDetailsTex).performClick();
        Intent details = asked();
        assertEquals(CarNoVindicateDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the whole store as the serializable extra "bundle1".
        assertEquals("S1001", ((QueryStoreByConditionList) details.getSerializableExtra("bundle1")).getStoreId());
        home.findViewById(R.id.shopRecordTex).performClick();
        assertEquals(MeSeeRecordActivity.class.getName(), asked().getComponent().getClassName());
        home.findViewById(R.id.myStoreSignInImg).performClick();
        Intent sign = asked();
        assertEquals(SignInActicity.class.getName(), sign.getComponent().getClassName());
        // The sign-in screen receives the store's name and address as separate extras.
        assertEquals("泉城汽车维修中心", sign.getStringExtra("locationName"));
        assertEquals("山东省济南市历下区经十路13777号", sign.getStringExtra("address"));

        // Back on the home screen finishes it and records the back flag in preferences.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(SharedPrefUtils.getInstance().getBackBoolean());
    }

    @Test
    public void navigationOpensTheDownloadPageWithoutAMapAppAndTheRouteOfAnInstalledOne() throws Exception {
        MainActivity home = home(ME);
        open(home, "S1001");
        home.findViewById(R.id.navigationTex).performClick();
        Intent route = asked();
        // The route intent carries the store's latitude as a string.
        assertEquals("36.6652", route.getStringExtra("endlat"));

        // With no map app installed the list holds three entries, and the first opens a web
        // address and finishes the chooser.
        NavigationActivity none = (NavigationActivity) Host.start(route);
        ListView apps = none.findViewById(R.id.navigationLv);
        assertEquals(3, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        assertEquals("https://mobile.amap.com/", asked().getDataString());
        assertTrue(none.isFinishing());

        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        tencent.applicationInfo = new ApplicationInfo();
        tencent.applicationInfo.packageName = tencent.packageName;
        // Registering the package with Robolectric's package manager makes the chooser treat this
        // map app as installed.
        shadowOf(Host.app().getPackageManager()).installPackage(tencent);
        NavigationActivity one = (NavigationActivity) Host.start(route);
        apps = one.findViewById(R.id.navigationLv);
        // With one app installed, only that app is listed.
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals(Host.texts(apps).toString(), "[腾讯地图]");
        apps.performItemClick(null, 0, 0);
        String uri = asked().getDataString();
        // The route URI is built from the start name in the intent, followed by the store's name
        // and its "lat,lon" coordinates.
        assertTrue(uri, uri.startsWith("qqmap://map/routeplan?type=walk&from=" + route.getStringExtra("startName")));
        assertTrue(uri, uri.contains("&to=泉城汽车维修中心&tocoord=36.6652,117.0771"));
    }
}
