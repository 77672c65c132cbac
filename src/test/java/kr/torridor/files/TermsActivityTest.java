package kr.torridor.files;

import static kr.torridor.Steps.menu;
import static kr.torridor.Steps.page;
import static kr.torridor.Steps.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.WebHostFragment;
import kr.torridor.AppCase;
import kr.torridor.R;
import kr.torridor.Steps;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest extends AppCase {
    /**
     * Reads the address last loaded by the web view of the fragment shown in terms_fragment, so
     * each check follows whichever tab is current.
     */
    private String shown(TermsActivity terms) {
        WebHostFragment tab = Steps.shown(terms, null, R.id.terms_fragment);
        return shadowOf(tab.webView).getLastLoadedUrl();
    }

    @Test
    public void theThreeTabsShowTheThreeTerms() throws Exception {
        TermsActivity terms = (TermsActivity) menu(run, signUp(run), R.id.sangdam);
        // The three terms differ only in wr_id: the first tab loads 1, the second 2 and the third
        // 3.
        String terms1 = server.baseUrl() + "/chat/web_g5_one.php?bo_table=terms&wr_id=";
        assertEquals(terms1 + "1", shown(terms));
        assertTrue(TermsActivity.firstTab.isSelected());
        assertTrue(page(shown(terms)).contains("서비스 이용약관"));

        // settle runs the pending work, so the new tab's page is loaded before its address is
        // read.
        TermsActivity.secondTab.performClick();
        run.settle();
        assertEquals(terms1 + "2", shown(terms));
        assertTrue(page(shown(terms)).contains("개인정보 처리방침"));

        TermsActivity.thirdTab.performClick();
        run.settle();
        assertEquals(terms1 + "3", shown(terms));
        assertTrue(page(shown(terms)).contains("위치정보 이용약관"));
        // Selecting the third tab takes the selection from the first.
        assertTrue(TermsActivity.thirdTab.isSelected());
        assertFalse(TermsActivity.firstTab.isSelected());
    }
}
