package zallevex.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServer;
import zallevex.map.port.PortHolder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: runs the stand-in servers, lets Robolectric launch
 * MainActivity, prints what the first screen shows and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    @BeforeClass
    public static void standIns() throws Exception {
        // Before the application starts, so that its URL settings point at the stand-ins.
        System.out.println("stand-in servers at " + StandInServer.start(0));
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs up to 200 rounds of idling the main looper and sleeping 25 ms, about five seconds
        // in all, so that results posted from background loading reach the main thread. It stops
        // early once PortHolder holds a non-empty list.
        for (int i = 0; i < 200 && (PortHolder.getList() == null || PortHolder.getList().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs whatever the last loaded result posted, so the screen reflects it
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.title);
        System.out.println("action bar title: " + title.getText());
        ListView drawer = (ListView) activity.findViewById(R.id.navList);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each adapter item is cast to NavItem, and its mTitle is the text that gets printed.
            items.append(i == 0 ? "" : ", ").append(((NavItem) drawer.getAdapter().getItem(i)).mTitle);
        }
        System.out.println("drawer items: " + items);
        System.out.println("destination: " + ((TextView) activity.findViewById(R.id.destinationText)).getText());
        System.out.println("weather: " + ((TextView) activity.findViewById(R.id.loadingText)).getText());
        System.out.println("ports loaded from the backend: " + PortHolder.getList().size());

        View window = activity.getWindow().getDecorView();
        // With the xxhdpi qualifier a dp is three pixels, so the 411×731 dp screen gives a bitmap
        // of about 1233×2193 pixels. The NATIVE graphics mode is what makes draw() put real pixels
        // into it.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, so a target folder must exist there or
        // FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
        StandInServer.stop();
    }
}
