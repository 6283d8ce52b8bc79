package police_s60;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

  @Test
  public void exitEndsTheLoopAndDestroysTheMidlet() throws Exception {
    Phone.startAtMenu();
    // Five presses down reach cursor 5, the last of the six entries, which is Exit.
    for (int i = 0; i < 5; i++) {
      Phone.press(Phone.DOWN);
    }
    Phone.press(Phone.SELECT);
    // The destroyed MIDlet hands the phone back to MicroEmulator's launcher.
    Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof PoMIDlet), 5000);
  }
}
