package com.pritanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pritanor.data.SharedData;
import com.pritanor.stubs.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: the stand-in server, the looper and the views on screen. */
class TestSupport {

	/** Runs AsyncTasks in line and points the app's servers at a new stand-in server. */
	static HttpServer startServer() throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		HttpServer server = StubServer.start(0, Paths.get("stubs/catalog.tsv"));
		String base = "http://localhost:" + server.getAddress().getPort();
		SharedData.URL_REGISTRATION = base + "/songbook/register";
		SharedData.URL_VALIDATION = base + "/songbook/validate";
		SharedData.YOUTUBE_SEARCH_URL = base + "/youtube/v3/search";
		return server;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	/** The view of the latest dialog still showing. */
	@SuppressWarnings("unchecked")
	static <T extends View> T inDialog(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) return (T) dialogs.get(i).findViewById(id);
		}
		return null;
	}

	/** Row i of a list, as its adapter makes it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}
}
