/*
 * Loads the list of supported locales from the preconfig XML resource once and hands it out
 * through a process-wide singleton. loadPreconfig walks the tree with nested pull-parser methods,
 * from appconfig down through lan-support and lan to locale, and each method consumes its element
 * through its own end tag. The static supportedCount doubles as a loaded flag: it stays NOT_LOADED
 * until a lan-support element has been fully parsed, so a failed or incomplete load is retried on
 * the next getSupportedLan call.
 */
package app.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.teltatro.vietnam.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LanguageConfig {
    private static final String TAG = "l0";
    public static final String SEPARATOR = ":";
    private static LanguageConfig instance = null;
    private Context context;
    private ArrayList<String> supportedLanList;

    private static final int NOT_LOADED = -1;
    /**
     * Holds -1 until parseLanSupport finishes, then the number of locales read.
     */
    private static int supportedCount = NOT_LOADED;

    private static final String NO_NAMESPACE = null;

    private static final String TAG_APP_CONFIG = "appconfig";
    private static final String TAG_LAN_SUPPORT = "lan-support";
    private static final String TAG_LAN = "lan";
    private static final String TAG_LOCALE = "locale";

    private LanguageConfig(Context context) {
        this.supportedLanList = new ArrayList<>();
        this.context = context;
    }

    public static synchronized LanguageConfig getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton holds no activity; later calls ignore
            // their argument.
            instance = new LanguageConfig(context.getApplicationContext());
        }
        return instance;
    }


    private void parseAppConfig(XmlResourceParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, TAG_APP_CONFIG);
        // Each loop stops at the first END_TAG it meets, so every handled child must be consumed
        // up to its own end tag by its parser.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(TAG_LAN_SUPPORT)) {
                parseLanSupport(parser);
            }
        }
    }


    private void parseLanGroup(XmlResourceParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, TAG_LAN);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(TAG_LOCALE)) {
                String locale = parseLocale(parser);
                if (!TextUtils.isEmpty(locale)) {
                    this.supportedLanList.add(locale);
                }
            }
        }
    }

    private void parseLanSupport(XmlResourceParser parser) throws IOException, XmlPullParserException {
        // Clearing first means a retried load replaces, rather than appends to, any locales read
        // earlier.
        this.supportedLanList.clear();
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, TAG_LAN_SUPPORT);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(TAG_LAN)) {
                parseLanGroup(parser);
            }
        }
        supportedCount = this.supportedLanList.size();
    }


    private String parseLocale(XmlResourceParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, TAG_LOCALE);
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, NO_NAMESPACE, TAG_LOCALE);
        return title;
    }


    /**
     * For <locale>en</locale> it takes the text and moves to the end tag; an empty element returns
     * "" with the parser already on its end tag, which parseLocale then checks.
     */
    private String readText(XmlResourceParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }


    public synchronized void loadPreconfig() {
        if (supportedCount != NOT_LOADED) {
            return;
        }
        XmlResourceParser parser = null;
        try {
            parser = this.context.getResources().getXml(R.xml.preconfig);

            // skip the document start and move to the root tag
            parser.next();
            parser.next();
            parseAppConfig(parser);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }


    /**
     * Returns the live list that parsing fills and clears, not a copy; it may be empty if loading
     * failed.
     */
    public ArrayList<String> getSupportedLan() {
        if (supportedCount == NOT_LOADED) {
            loadPreconfig();
        }
        return this.supportedLanList;
    }


}
