/*
 * Two checks. PromotionManager must turn the server's list into Promotion objects, and loggers
 * must filter by level. The logcat logger is read back through ShadowLog. The file logger is read
 * back from root.log in DirManager.LOG_DIR, where each message is written as tag-message.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltano.it.shennan.common.log.Level;
import com.peltano.it.shennan.common.log.Logger;
import com.peltano.it.shennan.common.log.LoggerFactory;
import com.peltano.it.shennan.common.util.DirManager;
import com.peltano.it.shennan.model.promotion.Promotion;
import com.peltano.it.shennan.model.promotion.PromotionManager;
import com.peltano.it.shennan.model.promotion.req.GetPromotionListReq;
import com.peltano.it.shennan.model.promotion.resp.GetPromotionListResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** J27 and J28: the server's promotions, and the logcat and file loggers. */
public class PromotionsLoggingTest extends AppTestBase {

    @Test
    public void promotionsComeBackAsPromotionObjects() {
        // The second argument is null, and the response is used directly. Its two promotions point
        // at images under the server's /img/ path.
        GetPromotionListResp resp = PromotionManager.getPromotionList(new GetPromotionListReq(), null);
        List<Promotion> promotions = resp.getData();
        assertEquals(2, promotions.size());
        assertEquals("双十二特惠", promotions.get(0).Title);
        assertTrue(promotions.get(0).ImageUrl.startsWith(server.url("/img/")));
    }

    @Test
    public void loggersWriteMessagesAtOrAboveTheirLevel() throws Exception {
        // At this logger's starting level, WARN passes and DEBUG is dropped, so only one entry
        // lands under the tag.
        Logger logcat = LoggerFactory.getLogCatLogger(false);
        logcat.log(Level.DEBUG, "J28", "hidden %d", 1);
        logcat.log(Level.WARN, "J28", "shown %d", 2);
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("J28");
        assertEquals(1, items.size());
        assertEquals("shown 2", items.get(0).msg);

        Logger file = LoggerFactory.getFileLogger(false);
        file.log(Level.DEBUG, "J28", "file-hidden");
        file.log(Level.ERROR, "J28", "file-shown %s", "x");
        // Lowering the level to DEBUG affects only later calls, so the earlier debug line stays
        // out of the file.
        file.setLevel(Level.DEBUG);
        file.log(Level.DEBUG, "J28", "file-debug");
        String written = new String(Files.readAllBytes(new File(DirManager.LOG_DIR, "root.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("J28-file-shown x"));
        assertFalse(written.contains("file-hidden"));
        assertTrue(written.contains("J28-file-debug"));
    }
}
