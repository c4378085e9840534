// Stand-in for the B4J jCore class anywheresoftware.b4a.objects.Timer: raises <ev>_tick on the JavaFX thread
// every Interval ms while Enabled (sender = this Timer).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.util.Duration;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private boolean enabled;
	private Timeline timeline;

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
	}

	public boolean IsInitialized() { return ba != null; }

	public boolean getEnabled() { return enabled; }

	public void setEnabled(boolean e) {
		if (e && ba == null) throw new RuntimeException("Timer should first be initialized.");
		if (e == enabled) return;
		enabled = e;
		onFx(this::apply);
	}

	public long getInterval() { return interval; }

	public void setInterval(long ms) {
		if (ms == interval) return;
		interval = ms;
		if (enabled) onFx(this::apply);
	}

	private static void onFx(Runnable r) {
		if (Platform.isFxApplicationThread()) r.run();
		else Platform.runLater(r);
	}

	private void apply() {
		if (timeline != null) {
			timeline.stop();
			timeline = null;
		}
		if (!enabled) return;
		Timeline[] self = new Timeline[1];
		Timeline t = new Timeline(new KeyFrame(Duration.millis(Math.max(1, interval)), e -> {
			if (enabled && timeline == self[0]) ba.raiseEvent(this, eventName);
		}));
		self[0] = t;
		t.setCycleCount(Animation.INDEFINITE);
		timeline = t;
		t.play();
	}
}
