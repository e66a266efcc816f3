/*
 * Collects stats items, saves them to a private file and uploads them in batches to a tracker
 * server, with the queue work running on its own handler thread. report and reportSampled drop
 * duplicate and unsampled events, then post each item to the handler, which appends it to pending
 * and schedules run. run saves the list once the buffer is full or the store interval has passed.
 * It then sends when the buffer is full, or when the send interval has passed with no item added
 * for 10 seconds. Settings come from default shared preferences and are reread on config updates;
 * the saved file is loaded at start so unsent items carry over.
 */
package stats;

import app.tracking.ClientIdentity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import cmn.ContextHolder;
import cmn.BuildInfo;
import cmn.ConfigUpdates;
import cmn.ServerConfig;

import com.zalnonex.apps.AppsProto.AppInfo;
import com.zalnonex.apps.AppsProto.AppList;
import com.zalnonex.apps.AppsProto.Category;
import com.zalnonex.apps.AppsProto.Item;
import com.zalnonex.apps.AppsProto.Request;
import com.zalnonex.apps.AppsProto.Response;
import com.zalnonex.apps.AppsProto.TrackerSource;

import com.google.protobuf.ByteString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import scm.net.ServerConnection;

public class StatsReporter implements Runnable {

  private final String prefix;
  private final ClientIdentity identity;
  private ServerConnection tracker = null;

  /**
   * All three times are elapsedRealtime milliseconds.
   */
  private volatile long lastSendTime = 0;
  private volatile long lastStoreTime = 0;
  volatile long lastAddTime = 0;

  /**
   * Set whenever pending changes; persist clears it, so repeated saves with no new items write
   * nothing.
   */
  boolean canStore = true;

  /**
   * Changed only on the handler thread after construction, and capped at 1000 items by enqueue.
   */
  final List<Item> pending = new ArrayList<>();

  protected int sampleLevel;

  final Handler handler;

  private int sendBufferSize, sendIntervalSec;
  int storeIntervalSec;

  private final EventDeduper deduper = new EventDeduper();
  private final TrackerSource trackerSource = null;

  public StatsReporter() {
    prefix = "";
    identity = ClientIdentity.getInstance();
    HandlerThread thread = new HandlerThread("sts");
    thread.start();
    handler = new Handler(thread.getLooper());
    // Starting both times at now makes the first save wait a full store interval.
    lastAddTime = lastStoreTime = SystemClock.elapsedRealtime();

    configure();
    loadPersisted();

    // Starts the periodic run on the handler thread; the listener rebuilds the connection and
    // settings whenever config updates arrive.
    handler.post(this);
    ConfigUpdates.addListener(this::configure);
  }

  /**
   * Defaults are a 120 s send interval, a 10 s store interval and a 200-item buffer. Only the
   * sample level falls back to 0 on an unparsable value; the other three let NumberFormatException
   * propagate.
   */
  private synchronized void configure() {
    ServerConfig.Builder config =
        ServerConfig.forHosts(
            "http://tracker-b.example:8080"
                + ",http://tracker-c.example:8080");
    config.path = "/api/stats?action=";
    config.prefKey = "server_" + prefix + "tracker";
    config.port = 8112;
    tracker = new ServerConnection(config.build());

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ContextHolder.context);
    sendIntervalSec = Integer.parseInt(pref.getString(prefix + "t_sendinterval", "120"));
    storeIntervalSec = Integer.parseInt(pref.getString(prefix + "t_storeinterval", "10"));
    sendBufferSize = Integer.parseInt(pref.getString(prefix + "t_sendbuffersize", "200"));
    try {
      sampleLevel = Integer.parseInt(pref.getString(prefix + "t_sample", "0"));
    } catch (Exception e) {
      e.printStackTrace();
      sampleLevel = 0;
    }
  }

  /**
   * Overwrites the file with the whole pending list as one AppList. If writing throws, canStore
   * stays false until the next change.
   */
  private void persist() {
    if (!canStore) return;
    canStore = false;
    lastStoreTime = SystemClock.elapsedRealtime();

    AppList.Builder list = AppList.newBuilder();
    list.addAllApps(pending);
    try {
      FileOutputStream out =
          ContextHolder.context.openFileOutput("scm_log_temp_proto", Context.MODE_PRIVATE);
      try {
        out.write(list.build().toByteArray());
      } finally {
        out.close();
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Drops the event when there is no tracker or the sampler rejects it. Otherwise the item is
   * built on the caller's thread, with its id set to wall-clock milliseconds, and only the append
   * runs on the handler.
   */
  private void enqueue(final Category category, ByteString data, int rank) {
    if (tracker == null) return;
    if (!Sampler.sample(rank)) return;

    final long now = System.currentTimeMillis();
    Item.Builder item = Item.newBuilder();
    item.setId(now);
    item.setCategory(category);
    if (data != null) {
      item.setData(data);
    }
    item.setRank(rank);
    final Item ni = item.build();
    handler.post(
        new Runnable() {
          @Override
          public final void run() {

            // Past 1000 items the new one is dropped, but the save flag and a delayed run are
            // still set.
            if (pending.size() < 1000) pending.add(ni);
            canStore = true;
            lastAddTime = SystemClock.elapsedRealtime();
            if (!pending.isEmpty()) {
              handler.postDelayed(StatsReporter.this, storeIntervalSec * 1000L);
            }
          }
        });
  }

  /**
   * The key is the category name plus the payload's hash code, with 0 for null data. For example,
   * a category X with no data gives X:0.
   */
  private boolean isDuplicate(Category category, ByteString data) {
    String key = category.name() + ":" + (data == null ? 0 : data.hashCode());
    return deduper.markSeen(key);
  }

  /**
   * Returns false when the file is missing or cannot be parsed; otherwise it appends the saved
   * items to pending.
   */
  private boolean loadPersisted() {
    try {
      if (!(new File(ContextHolder.context.getFilesDir(), "scm_log_temp_proto").exists())) return false;
      AppList list = AppList.parseFrom(ContextHolder.context.openFileInput("scm_log_temp_proto"));
      pending.addAll(list.apps_);
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  public final void report(Category category, ByteString data) {
    reportSampled(category, data, sampleLevel);
  }

  /**
   * Higher ranks are kept less often; report uses the configured sample level.
   */
  public final void reportSampled(Category category, ByteString data, int rank) {
    if (!isDuplicate(category, data)) enqueue(category, data, rank);
  }

  @Override
  public void run() {
    // Clearing earlier posts of this leaves at most one delayed run queued; it is reposted only
    // while items remain.
    handler.removeCallbacks(this);
    if (!pending.isEmpty()) {
      handler.postDelayed(this, storeIntervalSec * 1000L);
    }

    // Store
    if (pending.size() > sendBufferSize
        || (lastStoreTime < SystemClock.elapsedRealtime() - storeIntervalSec * 1000L)) {
      persist();
    } else {
      return;
    }

    // Send request
    long now = SystemClock.elapsedRealtime();
    if (pending.isEmpty()) return;
    // With a 120 s send interval, a send 130 s ago and the last add 15 s ago, the batch goes out;
    // with the last add 5 s ago, it waits.
    if (pending.size() > sendBufferSize
        || (lastSendTime < now - sendIntervalSec * 1000L
            && lastAddTime < SystemClock.elapsedRealtime() - 10 * 1000L)) {

      // Set before the call, so a failed send also waits a full interval before the next try.
      lastSendTime = SystemClock.elapsedRealtime();
      boolean sent = sendRequest();

      // After a failed send the items stay in pending. After success, canStore is forced on so the
      // emptied list is written over the saved file.
      if (sent) {
        pending.clear();
        canStore = true;
        persist();
      }
    }
  }

  /**
   * Wraps every pending item in an AppInfo inside a Response message and sends it as a
   * StatsRequest call.
   */
  private boolean sendRequest() {
    if (tracker == null) return false;
    if (pending.isEmpty()) return false;

    // Up to three attempts; only a "bad response" failure is retried.
    for (int i = 0; i < 3; i++) {
      try {
        AppInfo.Builder appInfo = AppInfo.newBuilder();
        appInfo.setName("V2");
        appInfo.setClient(identity.toProto(false, null));
        appInfo.setPackageName(BuildInfo.get().packageName);
        if (trackerSource != null) appInfo.setTracker(trackerSource);
        appInfo.addAllItems(pending);
        Response.Builder response = Response.newBuilder();
        response.setAppInfo(appInfo.build());
        tracker.call(response.build(), "StatsRequest", Request.getDefaultInstance());
        return true;
      } catch (IOException e) {
        // Any other IOException ends at once with false; exceptions that are not IOExceptions also
        // move on to the next attempt.
        if (e.getMessage() == null
            || !e.getMessage().contains("bad response")) {
          return false;
        }
      } catch (Exception e) {
      }
    }
    return false;
  }
}
