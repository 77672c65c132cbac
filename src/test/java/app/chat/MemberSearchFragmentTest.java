package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppRun;
import kr.torridor.Members;
import kr.torridor.OtherUsers;
import kr.torridor.R;
import kr.torridor.files.BlockAc;
import server.StandInServer;

/** Member search (third tab of the search and friends screen): keyword, sex and age range. */
@RunWith(RobolectricTestRunner.class)
public class MemberSearchFragmentTest {
    private StandInServer server;
    private AppRun run;
    private BlockAc search;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.data.forceAuth = "";
        run = new AppRun(server);
        AppRun.grantAll();
        OtherUsers.add("dev-1", "별하늘", "F", "30", false);
        OtherUsers.add("dev-2", "별사탕", "M", "30", false);
        OtherUsers.add("dev-3", "별꽃", "F", "45", false);
        OtherUsers.add("dev-4", "달님", "F", "30", false);
        Members.tap(run, AppRun.signUp(run, "별빛", "M").findViewById(R.id.blockList));
        search = (BlockAc) run.current;
        Members.tap(run, search.findViewById(R.id.tabThird));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String results() {
        MemberSearchFragment list = Members.shown(search, null, R.id.contact_fragment2);
        return Members.text(list.listView);
    }

    @Test
    public void theKeywordSexAndAgeRangeSelectTheMembersShown() throws Exception {
        BlockAc.s_text.setText("별");
        BlockAc.female.setChecked(true);
        Members.tap(run, search.findViewById(R.id.btn_srch));
        String shown = results();
        assertTrue(shown, shown.contains("별하늘 (여 30세)"));
        assertTrue(shown, !shown.contains("별사탕") && !shown.contains("별꽃") && !shown.contains("달님"));
    }

    @Test
    public void anEmptyKeywordSendsNothing() throws Exception {
        server.stop(); // a request would end in the network error
        int toasts = ShadowToast.shownToastCount();
        Members.tap(run, search.findViewById(R.id.btn_srch));
        MemberSearchFragment list = Members.shown(search, null, R.id.contact_fragment2);
        assertEquals(0, list.listView.getAdapter().getCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void withTheServerDownTheSearchShowsTheNetworkError() throws Exception {
        BlockAc.s_text.setText("별");
        server.stop();
        Members.tap(run, search.findViewById(R.id.btn_srch));
        assertEquals(search.getString(R.string.message_error), ShadowToast.getTextOfLatestToast());
    }
}
