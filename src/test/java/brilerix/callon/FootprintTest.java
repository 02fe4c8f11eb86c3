/*
 * Drives the footprint screens through their own taps on top of Host and compares what they show
 * with the visits the server holds. Expected values come from the server's visit list, cut to the
 * stores of one city code and then filtered by salesman phone and day range. Shown values are read
 * through the app's adapters, the line chart's data and a canvas that counts the map's draw calls.
 * Days and ranges are picked as a user does, on the calendar screen and in the picker dialog.
 * Results of screens started for a result are passed back by hand, with the request code each
 * caller uses.
 */
package brilerix.callon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import brilerix.callon.activity.FootprintAdminActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.activity.MapDistributionActivity;
import brilerix.callon.activity.PersonalInformationActivity;
import brilerix.callon.activity.SalesFootprintActivity;
import brilerix.callon.activity.SeleteDateActivity;
import brilerix.callon.fragment.FootprintAdminFragment;
import brilerix.callon.fragment.RankingAdminFragment;
import brilerix.callon.fragment.TrendAnalysisAdminFragment;
import brilerix.callon.util.DialogAfferentUtil;

/** A salesman's footprint, the team's visits for a manager, one salesman's day on a map. */
public class FootprintTest extends Host {

    static final String SALESMAN = "13800000001", LINA = "13800000002", MANAGER = "13900000001";

    // ---- helpers ----

    static LocalDate day(JsonObject visit) {
        // The first ten characters of signInDate are parsed as an ISO day, so the field must begin
        // with yyyy-MM-dd; the time part is ignored.
        return LocalDate.parse(visit.get("signInDate").getAsString().substring(0, 10));
    }

    /** The server's visits in the city that the predicate keeps. */
    static List<JsonObject> visits(Predicate<JsonObject> keep) {
        // Only stores with city code 370100 count, so a visit to a store elsewhere is never
        // expected on these screens.
        List<String> city = Host.server.stores().stream().filter(s -> s.get("city").getAsString().equals("370100"))
                .map(s -> s.get("storeId").getAsString()).collect(Collectors.toList());
        return Host.server.visits().stream().filter(v -> city.contains(v.get("storeId").getAsString())).filter(keep)
                .collect(Collectors.toList());
    }

    static Predicate<JsonObject> by(String phone) {
        // The phone must match exactly; a null phone, from phone() with an unknown name, matches
        // no visit because equals(null) is false.
        return v -> v.get("salseBelong").getAsString().equals(phone);
    }

    static Predicate<JsonObject> between(LocalDate from, LocalDate to) {
        // Both ends are inclusive, so from equal to to keeps exactly that one day.
        return v -> !day(v).isBefore(from) && !day(v).isAfter(to);
    }

    static String phone(String salesman) {
        return salesman.equals("张伟") ? SALESMAN : salesman.equals("李娜") ? LINA : null;
    }

    /** The visits a footprint list shows (store and time), read through the app's adapter. */
    static List<String> shown(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each row becomes store name, a space, then the sign-in time text, which is the same
        // shape that expected builds.
        for (View row : Host.rows(list)) out.add(text(row, R.id.nameTex) + " " + text(row, R.id.signInDateTex));
        return out;
    }

    static List<String> expected(List<JsonObject> visits) {
        List<String> out = new ArrayList<>();
        for (JsonObject v : visits) {
            // For a signInDate of the form yyyy-MM-dd HH:mm:ss, substring(11, 16) keeps just
            // HH:mm.
            out.add(Host.store(v.get("storeId").getAsString()).get("name").getAsString() + " " + v.get("signInDate").getAsString().substring(11, 16));
        }
        return out;
    }

    static void assertSameVisits(List<JsonObject> visits, RecyclerView list) {
        List<String> want = expected(visits), got = shown(list);
        // Without this, an empty expectation would pass against an empty list.
        assertTrue(want.size() > 0);
        // Both sides are sorted, so row order on screen does not matter, but duplicate visits
        // still have to match in number.
        want.sort(null);
        got.sort(null);
        assertEquals(want, got);
    }

    /** Picks a day range on the calendar screen and confirms, as a user taps it. */
    static Intent pickRange(SeleteDateActivity calendar, LocalDate from, LocalDate to) {
        ViewGroup view = calendar.findViewById(R.id.calendarView);
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        // The calendar is expected to open on the current month; shown tracks the month it
        // displays as the arrows are tapped.
        LocalDate shown = LocalDate.now().withDayOfMonth(1);
        for (LocalDate d : new LocalDate[]{from, to}) {
            // The header's first child steps back a month and its third steps forward. For to, the
            // stepping starts from the month where from was picked.
            for (; shown.isAfter(d.withDayOfMonth(1)); shown = shown.minusMonths(1)) header.getChildAt(0).performClick();
            for (; shown.isBefore(d.withDayOfMonth(1)); shown = shown.plusMonths(1)) header.getChildAt(2).performClick();
            ViewGroup days = (ViewGroup) view.getChildAt(1);
            // The search starts after the first seven children, and the first cell whose text
            // equals the day number is tapped.
            for (int i = 7; i < days.getChildCount(); i++) {
                TextView cell = (TextView) days.getChildAt(i);
                if (cell.getText().toString().equals(String.valueOf(d.getDayOfMonth()))) {
                    cell.performClick();
                    break;
                }
            }
        }
        // Tapping the title's right button confirms the range; the calendar then finishes, and its
        // result intent is what the caller passes back.
        calendar.findViewById(R.id.txtTitleRight).performClick();
        return shadowOf(calendar).getResultIntent();
    }

    /** The last day that the date pickers of MapDistributionActivity and MeSeeRecordActivity offer. */
    static final LocalDate LAST_PICKABLE = LocalDate.of(2027, 3, 28);

    /** Turns the wheels of the open date picker to the day and submits, as a user does. */
    static void pickDay(LocalDate d) {
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int[] values = {d.getYear(), d.getMonthValue(), d.getDayOfMonth()};
        int wheel = 0;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                NumberPicker p = (NumberPicker) v;
                // The change listener is called directly, in the order the pickers appear in the
                // tree: year, then month, then day. A fourth picker would run past values and
                // throw.
                shadowOf(p).getOnValueChangeListener().onValueChange(p, p.getValue(), values[wheel++]);
            }
        }
        // Every button labelled 确定 is tapped to submit, and settle then lets the reload answer.
        for (View v : views) if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) v.performClick();
        Host.settle(500);
    }

    static void collect(View v, List<View> out) {
        out.add(v);
        // Unlike Host's collect, this keeps every view in pre-order, including hidden ones.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Markers the map draws: each is an icon, or a dot without one. */
    static int markers(MapView map) {
        // A one-element array, so the anonymous canvas can update the count.
        int[] n = {0};
        // Nothing is painted; each drawBitmap or drawCircle call adds one, so the total equals the
        // marker count only if every marker makes exactly one such call.
        map.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                n[0]++;
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                n[0]++;
            }
        });
        return n[0];
    }

    static SalesFootprintActivity salesFootprint() throws Exception {
        Host.login(SALESMAN).findViewById(R.id.footprintImg).performClick();
        SalesFootprintActivity screen = Host.next(SalesFootprintActivity.class);
        // The longer settle gives the screen's first loads time to answer before the counts are
        // read.
        Host.settle(800);
        return screen;
    }

    // ---- my footprint ----

    @Test
    public void aSalesmansEntryOpensHisFootprintWithTheServersCounts() throws Exception {
        SalesFootprintActivity screen = salesFootprint();
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
        View root = screen.getWindow().getDecorView();
        // The week runs from Monday through Monday plus six days, last week is the seven days
        // before this Monday, and the month runs from day 1 to lengthOfMonth, for example day 30
        // in April.
        assertEquals(String.valueOf(visits(by(SALESMAN).and(between(today, today))).size()), text(root, R.id.nowNumTex));
        assertEquals(String.valueOf(visits(by(SALESMAN).and(between(monday, monday.plusDays(6)))).size()), text(root, R.id.weekNumTex));
        assertEquals(String.valueOf(visits(by(SALESMAN).and(between(monday.minusWeeks(1), monday.minusDays(1)))).size()),
                text(root, R.id.lastWeekTex));
        assertEquals(String.valueOf(visits(by(SALESMAN).and(between(today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth())))).size()),
                text(root, R.id.monthNumTex));
        assertSameVisits(visits(by(SALESMAN).and(between(today, today))), screen.findViewById(R.id.recyclerView));
    }

    @Test
    public void aDateRangeListsOnlyItsVisits() throws Exception {
        SalesFootprintActivity screen = salesFootprint();
        LocalDate from = LocalDate.now().minusDays(10), to = LocalDate.now().minusDays(1);
        screen.findViewById(R.id.timeRel).performClick();
        SeleteDateActivity calendar = Host.next(SeleteDateActivity.class);
        Intent range = pickRange(calendar, from, to);
        assertTrue(calendar.isFinishing());
        // The calendar was started for a result, so its intent is passed back with request code
        // 108, as the system does when it finishes.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 108, range);
        Host.settle(500);
        assertSameVisits(visits(by(SALESMAN).and(between(from, to))), screen.findViewById(R.id.recyclerView));
    }

    @Test
    public void theDailyReportCountsTodaysVisitsAndGoesToWeChat() throws Exception {
        SalesFootprintActivity screen = salesFootprint();
        screen.findViewById(R.id.shareWXLin).performClick();
        Host.settle(500);
        View report = DialogAfferentUtil.instance().getDialog().findViewById(R.id.titlemsg).getRootView();
        int n = visits(by(SALESMAN).and(between(LocalDate.now(), LocalDate.now()))).size();
        // The report text doubles as the failure message, so a mismatch shows what the dialog
        // actually said.
        assertTrue(text(report, R.id.titlemsg), text(report, R.id.titlemsg).contains("今日拜访【" + n + "】家门店"));
        report.findViewById(R.id.confirm).performClick();
        Host.settle(300);
        // Confirming ends in the app's not-installed toast, because Robolectric has no such app
        // installed.
        assertEquals(screen.getString(R.string.errcode_uninstallwx), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDailyReportOfADayWithoutVisitsLeavesTheListedRange() throws Exception {
        SalesFootprintActivity screen = salesFootprint();
        LocalDate from = LocalDate.now().minusDays(10), to = LocalDate.now().minusDays(1);
        screen.findViewById(R.id.timeRel).performClick();
        Intent range = pickRange(Host.next(SeleteDateActivity.class), from, to);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 108, range);
        Host.settle(500);
        TimeZone zone = TimeZone.getDefault();
        // Whole-hour offsets from -18 to +18 are tried, and the first whose current day holds no
        // visits by the salesman becomes the default zone; get() throws if every day has visits.
        // The zone is restored in finally, so only the tap sees the shifted clock.
        try {
            // past midnight: the clock reads a day that has no visits yet
            TimeZone.setDefault(TimeZone.getTimeZone(IntStream.rangeClosed(-18, 18).mapToObj(ZoneOffset::ofHours)
                    .filter(z -> visits(by(SALESMAN).and(between(LocalDate.now(z), LocalDate.now(z)))).isEmpty()).findFirst().get()));
            screen.findViewById(R.id.shareWXLin).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
        Host.settle(500);
        assertEquals("你今天还没有拜访记录", ShadowToast.getTextOfLatestToast());
        // The empty report must not reload the list: the earlier range stays listed and the hint
        // stays hidden.
        assertSameVisits(visits(by(SALESMAN).and(between(from, to))), screen.findViewById(R.id.recyclerView));
        assertEquals(View.GONE, screen.findViewById(R.id.hintLin).getVisibility());
    }

    // ---- one salesman's day on a map ----

    @Test
    public void theMapShowsOneMarkerPerVisitOfTheDay() throws Exception {
        SalesFootprintActivity screen = salesFootprint();
        screen.findViewById(R.id.mapDistributionLin).performClick();
        MapDistributionActivity map = Host.next(MapDistributionActivity.class);
        Host.settle(500);
        int today = visits(by(SALESMAN).and(between(LocalDate.now(), LocalDate.now()))).size();
        // One marker per visit of the day, and the sign count shows the same number.
        assertEquals(today, markers(map.findViewById(R.id.map)));
        assertEquals(String.valueOf(today), text(map.getWindow().getDecorView(), R.id.signNumTex));
    }

    // ---- the team's visits ----

    static FootprintAdminActivity adminFootprint() throws Exception {
        Host.login(MANAGER).findViewById(R.id.footprintImg).performClick();
        FootprintAdminActivity screen = Host.next(FootprintAdminActivity.class);
        Host.settle(800);
        return screen;
    }

    /** The view of the screen's tab of that class. */
    static View tab(FootprintAdminActivity screen, Class<? extends Fragment> kind) {
        // The first fragment of that class is used; get() throws if the pager has not created it
        // yet.
        return screen.getSupportFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().get().getView();
    }

    @Test
    public void aManagersEntryOpensTheTrendWithOnePointPerDay() throws Exception {
        FootprintAdminActivity screen = adminFootprint();
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        View trend = tab(screen, TrendAnalysisAdminFragment.class);
        AdapterView<?> periods = trend.findViewById(R.id.fileDateLV);
        // The clicked view is passed as null, so the list's item listener must rely only on the
        // position.
        periods.performItemClick(null, 2, 2); // 本周
        Host.settle(500);
        LineChart chart = trend.findViewById(R.id.lineChart);
        assertWeek(chart, LocalDate.now().with(DayOfWeek.MONDAY));
        periods.performItemClick(null, 3, 3); // 上周
        Host.settle(500);
        assertWeek(chart, LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1));
    }

    /** Seven points, one per day from monday, each with the visits the server holds for that day, labelled with the day. */
    static void assertWeek(LineChart chart, LocalDate monday) {
        List<Entry> points = ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues();
        // visits(between(d, d)) has no salesman filter, so each point counts the city's visits of
        // that day for the whole team.
        assertEquals(7, points.size());
        for (int i = 0; i < 7; i++) {
            LocalDate d = monday.plusDays(i);
            assertEquals(d.toString(), visits(between(d, d)).size(), (int) points.get(i).getY());
            // Labels are a zero-padded month and day, for example 03月07日 for the seventh of March.
            assertEquals(String.format("%02d月%02d日", d.getMonthValue(), d.getDayOfMonth()), chart.getXAxis().label(i));
        }
    }

    @Test
    public void theRankingIsOrderedByVisitsAndASalesmanOpensHisRecords() throws Exception {
        FootprintAdminActivity screen = adminFootprint();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        Host.settle(500);
        View ranking = tab(screen, RankingAdminFragment.class);
        ((AdapterView<?>) ranking.findViewById(R.id.fileDateLV)).performItemClick(null, 4, 4); // 本月
        Host.settle(500);
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1), last = today.withDayOfMonth(today.lengthOfMonth());
        ListView rows = ranking.findViewById(R.id.rankingList);
        // At least two rows, so the ordering check has something to compare.
        assertTrue(rows.getAdapter().getCount() > 1);
        int before = Integer.MAX_VALUE;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // The row's name is mapped back to a phone; an unknown name gives null and an expected
            // count of zero.
            String phone = phone(text(row, R.id.mameTex));
            int n = visits(by(phone).and(between(first, last))).size();
            assertTrue(text(row, R.id.visitNumTex), text(row, R.id.visitNumTex).startsWith(n + "("));
            // before starts at Integer.MAX_VALUE so the first row always passes; after that each
            // row may equal but not exceed the one above it.
            assertTrue(n <= before);
            before = n;
        }
        View top = rows.getAdapter().getView(0, null, rows);
        String phone = phone(text(top, R.id.mameTex));
        // Tapping the top row's count moves the pager to the records tab, index 2, showing that
        // salesman's visits for the month.
        top.findViewById(R.id.visitNumTex).performClick();
        Host.settle(500);
        assertEquals(2, pager.getCurrentItem());
        assertSameVisits(visits(by(phone).and(between(first, last))), tab(screen, FootprintAdminFragment.class).findViewById(R.id.recyclerView));
    }

    @Test
    public void theRecordsTabTakesTheSalesmanAndDayPickedOnTheMap() throws Exception {
        FootprintAdminActivity screen = adminFootprint();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        Host.settle(300);
        View records = tab(screen, FootprintAdminFragment.class);
        LocalDate today = LocalDate.now();
        // With no salesman chosen, the records tab lists today's visits of every salesman in the
        // city.
        assertSameVisits(visits(between(today, today)), records.findViewById(R.id.recyclerView));

        records.findViewById(R.id.mapDistributionTex).performClick();
        MapDistributionActivity map = Host.next(MapDistributionActivity.class);
        Host.settle(500);
        MapView drawn = map.findViewById(R.id.map);
        // A map opened from the records tab first shows the first salesman's visits of today.
        assertEquals(visits(by(SALESMAN).and(between(today, today))).size(), markers(drawn));
        // a day before today that holds 李娜's visits, of those the date picker offers
        LocalDate day = visits(by(LINA)).stream().map(FootprintTest::day).filter(d -> d.isBefore(today) && !d.isAfter(LAST_PICKABLE))
                .max(Comparator.naturalOrder()).get();
        // The day is changed while the first salesman is still selected, so the count switches to
        // his visits of that day. Choosing list row 1 then redraws for the second salesman on the
        // same day.
        map.findViewById(R.id.timeRel).performClick();
        pickDay(day);
        assertEquals(visits(by(SALESMAN).and(between(day, day))).size(), markers(drawn));
        ((AdapterView<?>) map.findViewById(R.id.nameHLv)).performItemClick(null, 1, 1); // 李娜
        Host.settle(500);
        assertEquals(visits(by(LINA).and(between(day, day))).size(), markers(drawn));
        map.findViewById(R.id.examineTex).performClick();
        assertTrue(map.isFinishing());
        // The map's result goes back with request code 110, the one the records tab uses.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 110, shadowOf(map).getResultIntent());
        Host.settle(500);
        assertEquals("李娜", text(records, R.id.businessTex));
        assertSameVisits(visits(by(LINA).and(between(day, day))), records.findViewById(R.id.recyclerView));
    }

    @Test
    public void theProfilesEntryAndTheMapOpenedFromTheVisitCountsOpenTheRecordsTab() throws Exception {
        MainActivity home = Host.login(MANAGER);
        home.findViewById(R.id.personalInformationImg).performClick();
        Host.next(PersonalInformationActivity.class).findViewById(R.id.footprintRel).performClick();
        FootprintAdminActivity fromProfile = Host.next(FootprintAdminActivity.class);
        // Opened from the profile, the footprint screen lands directly on the records tab.
        assertEquals(2, ((ViewPager) fromProfile.findViewById(R.id.viewpager)).getCurrentItem());

        // the map, opened as the visit counts open it, hands on its choice
        Intent open = new Intent(Host.app(), MapDistributionActivity.class).putExtra("source", "visitCount")
                .putExtra("city", "370100").putExtra("cityName", "济南市").putExtra("salePhone", LINA).putExtra("saleName", "李娜");
        // The map is opened directly with the extras the visit-count path passes, not through an
        // app screen.
        MapDistributionActivity map = (MapDistributionActivity) Host.start(open);
        Host.settle(500);
        map.findViewById(R.id.examineTex).performClick();
        // A map opened this way starts the footprint screen itself when confirmed, instead of
        // returning a result.
        FootprintAdminActivity screen = Host.next(FootprintAdminActivity.class);
        Host.settle(500);
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        View records = tab(screen, FootprintAdminFragment.class);
        assertEquals("李娜", text(records, R.id.businessTex));
        LocalDate today = LocalDate.now();
        assertSameVisits(visits(by(LINA).and(between(today, today))), records.findViewById(R.id.recyclerView));
    }
}
