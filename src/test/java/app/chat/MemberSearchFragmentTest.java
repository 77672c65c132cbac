package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.torridor.AppCase;
import kr.torridor.Peer;
import kr.torridor.R;
import kr.torridor.Steps;
import kr.torridor.files.BlockAc;

/** Member search (third tab of the search and friends screen): keyword, sex and age range. */
@RunWith(RobolectricTestRunner.class)
public class MemberSearchFragmentTest extends AppCase {
    private BlockAc search;

    @Before
    public void setUp() throws Exception {
        // Three names hold the keyword 별. 별사탕 is a man and 별꽃 is 45, so only 별하늘 should pass every
        // condition.
        Peer.signUp("dev-1", "별하늘", "F", "30");
        Peer.signUp("dev-2", "별사탕", "M", "30");
        Peer.signUp("dev-3", "별꽃", "F", "45");
        Peer.signUp("dev-4", "달님", "F", "30");
        // The search screen opens from the block list button of the main screen.
        Steps.tap(run, Steps.signUp(run).findViewById(R.id.blockList));
        search = (BlockAc) run.current;
        Steps.tap(run, search.findViewById(R.id.tabThird));
    }

    private String results() {
        MemberSearchFragment list = Steps.shown(search, null, R.id.contact_fragment2);
        return Steps.text(list.listView);
    }

    @Test
    public void theKeywordSexAndAgeRangeSelectTheMembersShown() throws Exception {
        BlockAc.keywordInput.setText("별");
        BlockAc.female.setChecked(true);
        Steps.tap(run, search.findViewById(R.id.btn_srch));
        String shown = results();
        assertTrue(shown, shown.contains("별하늘 (여 30세)"));
        // 별꽃 drops out through the age range the screen opens with, which no step here changes.
        assertTrue(shown, !shown.contains("별사탕") && !shown.contains("별꽃") && !shown.contains("달님"));
    }

    @Test
    public void anEmptyKeywordSendsNothing() throws Exception {
        server.stop(); // a request would end in the network error
        int toasts = ShadowToast.shownToastCount();
        Steps.tap(run, search.findViewById(R.id.btn_srch));
        MemberSearchFragment list = Steps.shown(search, null, R.id.contact_fragment2);
        assertEquals(0, list.listView.getAdapter().getCount());
        // An unchanged toast count means no request reached the stopped server.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void withTheServerDownTheSearchShowsTheNetworkError() throws Exception {
        BlockAc.keywordInput.setText("별");
        server.stop();
        Steps.tap(run, search.findViewById(R.id.btn_srch));
        assertEquals(search.getString(R.string.message_error), ShadowToast.getTextOfLatestToast());
    }
}
