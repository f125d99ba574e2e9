/*
 * Hands out gateway and resource server addresses for one game. init starts background threads
 * that apply addresses configured by the game, and either fetch a JSON cluster list from the web
 * or load lists cached in private preferences; every address request first joins these threads. A
 * configured address is handed out once until it is released. Without one, a random list index not
 * yet used is picked and marked, and the matching release call clears all marks. Fetched lists are
 * taken from the cluster whose game array holds this game id, cached under per-game keys, and
 * loaded under LOCK.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAddressManager
{
    // Singleton
    private static ServerAddressManager INSTANCE = new ServerAddressManager();
    /**
     * Held while loadServerLists clears and refills the lists and their used-index sets.
     */
    private static final Object LOCK = new Object();

    /**
     * Application context, kept so that worker threads can read preferences and assets after init.
     */
    private Context context;

    private int gameId;
    private String gwKey;
    private String resKey;

    private InetSocketAddress gwAddress; // Gateway server
    /**
     * Parsed gateway entries; gwUsed holds the indices already handed out, and a reload clears
     * both together.
     */
    private ArrayList<InetSocketAddress> gwList;
    private TreeSet<Integer> gwUsed;

    private InetSocketAddress resAddress; // Resource server
    /**
     * Resource entries and their handed-out indices, managed the same way as the gateway pair.
     */
    private ArrayList<InetSocketAddress> resList;
    private TreeSet<Integer> resUsed;

    /**
     * Used only with a configured address: true once that address has been handed out, until it is
     * released.
     */
    private boolean gwExhausted, resExhausted;
    private Random random;

    /**
     * Threads started by init and by the gateway getter; awaitThreads joins any that are still
     * alive.
     */
    private Thread fetchThread,
            refreshGwThread,
            cacheThread,
            applyThread;

    private static final String CONFIG_BASE_URL = "https://update.server.example/serverlist.txt?";
    /**
     * Preference file that stores the lists as JSON array strings under per-game keys.
     */
    private static final String CONFIG_PREFS_NAME = "Config";

    private static final String GW_IP_LIST_KEY = "GWIPList";
    private static final String RES_IP_LIST_KEY = "RESIPList";

    // Private constructor
    private ServerAddressManager() { }

    /**
     * The getters need init first, since the context, keys and lists are only set there.
     */
    public static ServerAddressManager getInstance() {
        return INSTANCE;
    }

    // Called only from the fetching thread
    private void saveServerLists(String gwList, String resList)
    {
        // Caching both arrays lets the next init skip the web fetch, because hasNoSavedLists then
        // finds both keys.
        SharedPreferences settings =
                context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (gwList != null) {
            editor.putString(gwKey, gwList);
            editor.apply();
        }

        if (resList != null) {
            editor.putString(resKey, resList);
            editor.apply();
        }
    }

    /**
     * Reads the top-level ClusterInfo array and takes the first cluster whose GameArray contains
     * gameId; that cluster's GatewayInfo and ResServer arrays are cached, then loaded. Returns
     * false for null or empty text or when no cluster matches. Malformed JSON or a missing key
     * throws JSONException.
     */
    private boolean parseClusterInfo(String json) throws JSONException
    {
        if (json == null || json.isEmpty()) {
            return false;
        }

        JSONArray jArray, gameIds;
        JSONObject jObj = new JSONObject(json);
        jArray = jObj.getJSONArray("ClusterInfo");

        // Set by the inner search and tested after it, so the outer loop stops at the first
        // matching cluster.
        boolean matchGame = false;
        String gwListString;

        for (int i = 0; i < jArray.length(); i++) {
            jObj = jArray.getJSONObject(i);
            gameIds = jObj.getJSONArray("GameArray");
            for (int j = 0; j < gameIds.length(); j++) {
                if (gameIds.getInt(j) == gameId) {
                    matchGame = true;
                    break;
                }
            }

            if (matchGame) {
                gwListString = jObj.getJSONArray("GatewayInfo").toString();
                String resListString = jObj.getJSONArray("ResServer").toString();
                // The lists are saved before they are loaded, so the cache is written even if an
                // entry then fails to parse.
                saveServerLists(gwListString, resListString);
                loadServerLists(gwListString, resListString);
                break;
            }
        }
        return matchGame;
    }

    /**
     * Replaces either list wholesale from a JSON array of objects holding IP and Port, and clears
     * its used set, since old indices would point into the new list. A null argument leaves that
     * list and its set as they are. A parse error midway leaves that list partly filled.
     */
    private void loadServerLists(String gwListJson, String resListJson) throws JSONException
    {
        String ip;
        JSONObject jObj;
        JSONArray jArray;

        synchronized (LOCK) {
            if (gwListJson != null) {
                jArray = new JSONArray(gwListJson);
                gwList.clear();
                gwUsed.clear();
                for (int i = 0; i < jArray.length(); i++) {
                    jObj = jArray.getJSONObject(i);
                    ip = jObj.getString("IP");
                    int port = jObj.getInt("Port");
                    // Building a socket address from a host string tries to resolve it at once, so
                    // this can block on a name lookup.
                    InetSocketAddress addr = new InetSocketAddress(ip, port);
                    gwList.add(addr);
                }
            }

            if (resListJson != null) {
                jArray = new JSONArray(resListJson);
                resList.clear();
                resUsed.clear();
                for (int i = 0; i < jArray.length(); i++) {
                    jObj = jArray.getJSONObject(i);
                    ip = jObj.getString("IP");
                    int port = jObj.getInt("Port");
                    InetSocketAddress addr = new InetSocketAddress(ip, port);
                    resList.add(addr);
                }
            }
        }
    }

    /**
     * Blocks until every live worker has finished, so a getter never counts entries or reads a
     * configured address while it is being written. An interruption during any wait becomes a
     * ServerAddressException and skips the remaining waits.
     */
    private void awaitThreads() throws ServerAddressException
    {
        if (fetchThread != null && fetchThread.isAlive()) {
            try {
                fetchThread.join();
            } catch (InterruptedException e) {
                throw new ServerAddressException("Interrupted in thread1");
            }
        }

        if (applyThread != null && applyThread.isAlive()) {
            try {
                applyThread.join();
            } catch (InterruptedException e) {
                throw new ServerAddressException("Interrupted in thread2");
            }
        }

        if (refreshGwThread != null && refreshGwThread.isAlive()) {
            try {
                refreshGwThread.join();
            } catch (InterruptedException e) {
                throw new ServerAddressException("Interrupted in thread3");
            }
        }

        if (cacheThread != null && cacheThread.isAlive()) {
            try {
                cacheThread.join();
            } catch (InterruptedException e) {
                throw new ServerAddressException("Interrupted in thread4");
            }
        }
    }

    // Launched from the apply thread
    void applyServerUrls()
    {
        // Each server gets a configured address only when both its host and port are set;
        // otherwise it is null and the getters pick from the lists.
        String gwHost = AppSession.getInstance().getConfig().serverUrl;
        Integer gwPort = AppSession.getInstance().getConfig().serverPort;

        if (gwHost != null && gwPort != null) {
            gwAddress = new InetSocketAddress(gwHost, gwPort);
        } else {
            gwAddress = null;
        }

        String resHost = AppSession.getInstance().getConfig().resServerUrl;
        Integer resPort = AppSession.getInstance().getConfig().resServerPort;

        if (resHost != null && resPort != null) {
            resAddress = new InetSocketAddress(resHost, resPort);
        } else {
            resAddress = null;
        }
    }

    /**
     * True unless both per-game keys exist, so a cache holding only one list still leads to a web
     * fetch.
     */
    private boolean hasNoSavedLists()
    {
        SharedPreferences settings =
                context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);

        return !(settings.contains(gwKey) && settings.contains(resKey));
    }

    // Launched from the loading thread
    void loadSavedLists()
    {
        // Both lists must be cached for either to load; bad cached JSON is only printed, leaving
        // the lists empty or partly filled.
        SharedPreferences settings =
                context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);

        String gwListJson = settings.getString(gwKey, null);
        String resListJson = settings.getString(resKey, null);
        if (gwListJson != null && resListJson != null) {
            try {
                loadServerLists(gwListJson, resListJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always false, so fetchIpList goes straight to the web.
     */
    private boolean useLocalFile()
    {
        return false;
    }

    /**
     * Reads the bundled serverlist.txt and joins its trimmed, non-blank lines without separators;
     * for example the lines "{" and " }" give "{}".
     */
    private String readAssetIpList() throws IOException
    {
        InputStream in = context.getAssets().open("serverlist.txt");
        if (in == null) {
            throw new IOException("Get ip from assets failed");
        }

        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader readBuf = new BufferedReader(reader);

        String line = "";
        String result = "";
        while ((line = readBuf.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                result += line;
            }
        }
        return result;
    }

    // Fetch the server list from web server
    @SuppressLint("TrulyRandom")
    private String fetchWebIpList() throws IOException
    {
        // Sends a GET with 10-second connect and read timeouts; any status other than 200 throws
        // IOException.
        URL url = new URL(CONFIG_BASE_URL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        String strResult = "";
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);

        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("Get ip from web failed");
        }

        InputStream is = conn.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        // Lines are trimmed and joined the same way as for the bundled file before parsing.
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                strResult += line;
            }
        }
        br.close();
        conn.disconnect();
        return strResult;
    }

    // Launched from the fetching thread
    void fetchIpList()
    {
        // Network and parse failures are only printed, never thrown, so a caller waiting on this
        // thread just sees whatever lists are loaded afterwards.
        String jsonContent;
        try {
            if (useLocalFile()) {
                Logger.log(11, "Get IP from local file");
                jsonContent = readAssetIpList();
                if (parseClusterInfo(jsonContent)) {
                    Logger.log(11, "Get IP from local file success");
                    return;
                } else {
                    Logger.log(11, "Get IP from local file failed");
                }
            }

            jsonContent = fetchWebIpList();
            Logger.log(11, "Get IP from web");
            if (parseClusterInfo(jsonContent)) {
                Logger.log(11, "Get IP from web success");
            } else {
                Logger.log(11, "Get IP from web failed");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the context is null. Otherwise it resets the keys, lists, used sets and
     * flags, starts an apply thread if the game configured addresses, and starts a web fetch or a
     * cache load depending on whether both per-game keys are saved. These threads run at the same
     * time, and the getters join them before reading.
     */
    public void init(Context appContext, int gameId)
    {
        if (appContext == null) {
            return;
        }

        context = appContext.getApplicationContext();
        this.gameId = gameId;
        // Per-game keys: for example, game id 7 gives GWIPList7 and RESIPList7.
        gwKey = GW_IP_LIST_KEY + gameId;
        resKey = RES_IP_LIST_KEY + gameId;
        gwList = new ArrayList<InetSocketAddress>();
        gwUsed = new TreeSet<Integer>();

        resList = new ArrayList<InetSocketAddress>();
        resUsed = new TreeSet<Integer>();

        fetchThread = null;
        refreshGwThread = null;

        random = new Random();

        // Use the server addresses configured by the game, if any
        if (AppSession.getInstance().getConfig().isGameConfigedServerUrl()) {
            applyThread = new Thread(new ConfigApplyRunnable(this));
            applyThread.start();
        } else {
            // With no configured addresses, both getters pick from the lists.
            gwAddress = null;
            resAddress = null;
        }

        gwExhausted = false;
        resExhausted = false;

        // Check if there are any saved gw-list / res-list
        // A. If no: Fetch from web-server
        // B. If yes: Load from local cache
        if (hasNoSavedLists()) {
            // Only one of the fetch and the cache load runs per init.
            fetchThread = new Thread(new WebIpFetchRunnable(this));
            fetchThread.start();
        } else {
            cacheThread = new Thread(new LocalCacheLoadRunnable(this));
            cacheThread.start();
        }
    }

    /**
     * With a configured address, returns it once and then throws until releaseGateway. Otherwise
     * it picks evenly among unused indices: size counts the unused entries, a random rank from 1
     * to size is drawn, and the scan stops at the index that holds that rank. For example, with 4
     * entries and index 1 used, size is 3, and rank 2 skips index 1 and stops at index 2. When no
     * entry is unused, the lists are refetched before the pick, and it throws if still none is
     * free.
     */
    public synchronized InetSocketAddress nextGatewayAddress() throws ServerAddressException
    {
        // Waits for init's workers and any earlier refresh, so the counts below see complete
        // lists.
        awaitThreads();

        int size, totalCount, idx, found;
        InetSocketAddress addr;
        if (gwAddress == null) {
            addr = null;
            totalCount = gwList.size();
            found = 0;
            size = totalCount - gwUsed.size();
            if (size <= 0) {
                // Waits for this refetch right here; only a successful reload clears gwUsed and
                // makes entries available again.
                refreshGwThread = new Thread(new GatewayIpRefreshRunnable(this));
                refreshGwThread.start();
                try {
                    refreshGwThread.join();
                } catch (InterruptedException e) {
                    throw new ServerAddressException("Interrupted in thread");
                }
                totalCount = gwList.size();
                size = totalCount - gwUsed.size();
                if (size <= 0) {
                    throw new ServerAddressException("No available ip");
                }
            }

            size = random.nextInt(size) + 1;
            for (idx = 0; idx < totalCount; idx++) {
                if (gwUsed.contains(idx)) {
                    continue;
                }

                ++found;
                if (found == size) {
                    break;
                }
            }

            // Reached only if the scan ran past the end without reaching the drawn rank.
            if (idx >= gwList.size()) {
                throw new ServerAddressException("Out of size");
            }

            addr = gwList.get(idx);
            // Marks the index so that later calls skip it until releaseGateway clears all marks.
            gwUsed.add(idx);

            // Starts a background refetch only while refreshGwThread is null, which init sets; the
            // next getter call joins it through awaitThreads.
            if (refreshGwThread == null) {
                refreshGwThread = new Thread(new ResIpRefreshRunnable(this));
                refreshGwThread.start();
            }
            Logger.log(11, "GWAddr: " + addr.getHostName() + " " + addr.getPort());
        } else {
            // The configured address is single-use until releaseGateway resets the flag.
            if (gwExhausted) {
                throw new ServerAddressException("No available ip");
            } else {
                addr = gwAddress;
                gwExhausted = true;
            }
        }
        return addr;
    }

    /**
     * Makes gateways available again: it re-arms the configured address, or clears every used mark
     * so that any list entry can be picked.
     */
    public void releaseGateway()
    {
        if (gwAddress != null) {
            gwExhausted = false;
        } else {
            gwUsed.clear();
        }
    }

    /**
     * Picks the same way as nextGatewayAddress, but from the resource list and without any
     * refetch; when every entry is used, it throws at once.
     */
    public synchronized InetSocketAddress nextResAddress() throws ServerAddressException
    {
        awaitThreads();

        int size, totalCount, idx, found;
        InetSocketAddress addr;
        if (resAddress == null) {
            addr = null;
            totalCount = resList.size();
            found = 0;

            size = totalCount - resUsed.size();
            if (size <= 0) {
                throw new ServerAddressException("No available ip");
            }

            size = random.nextInt(size) + 1;
            for (idx = 0; idx < totalCount; idx++) {
                if (resUsed.contains(idx)) {
                    continue;
                }

                ++found;
                if (found == size) {
                    break;
                }
            }

            if (idx >= resList.size()) {
                throw new ServerAddressException("Out of size");
            }

            addr = resList.get(idx);
            resUsed.add(idx);
            Logger.log(11, "RESAddr: " + addr.getHostName() + " " + addr.getPort());
        } else {
            if (resExhausted) {
                throw new ServerAddressException("No available ip");
            } else {
                addr = resAddress;
                resExhausted = true;
            }
        }
        return addr;
    }

    /**
     * Re-arms the configured resource address, or clears every resource used mark.
     */
    public void releaseRes()
    {
        if (resAddress != null) {
            resExhausted = false;
        } else {
            resUsed.clear();
        }
    }
}
