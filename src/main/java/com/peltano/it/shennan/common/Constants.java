/*
 * Adds the list of database table helpers to the constants inherited from CommonConstants.
 */
package com.peltano.it.shennan.common;

import com.peltano.it.shennan.db.TableHelper;
import com.peltano.it.shennan.db.goodshistory.GoodsHistoryDao;
import com.peltano.it.shennan.db.shophistory.ShopHistoryDao;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarDao;

public class Constants extends CommonConstants {
    public interface DB {
        /**
         * As an interface field, this array is implicitly public, static and final.
         */
        TableHelper<?>[] tabs = {ShoppingCarDao.TABLE_HELPER, ShopHistoryDao.TABLE_HELPER,
                GoodsHistoryDao.TABLE_HELPER};
    }
}
