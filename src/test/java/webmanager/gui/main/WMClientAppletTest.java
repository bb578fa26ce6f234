package webmanager.gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WMClientAppletTest {

    /** Listeners hear only the transitions, once each, even when registered twice. */
    @Test
    public void disabledListenersHearOnlyTransitions() {
        WMClientApplet applet = new WMClientApplet();
        List<String> heard = new ArrayList<String>();
        DisabledListener listener = new DisabledListener() {
            public void setAllDisabled() {
                heard.add("disabled " + applet.isAllDisabled());
            }

            public void setAllEnabled() {
                heard.add("enabled " + applet.isAllDisabled());
            }
        };
        applet.addDisabledListener(listener);
        applet.addDisabledListener(listener);

        applet.setAllDisabled();
        applet.setAllDisabled();
        assertTrue(applet.isAllDisabled());
        applet.setAllEnabled();
        applet.setAllEnabled();
        assertFalse(applet.isAllDisabled());

        assertEquals(List.of("disabled true", "enabled false"), heard);
    }
}
