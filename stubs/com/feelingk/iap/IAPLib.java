/* Stand-in for the store's billing library: the callbacks through which it answers. */
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public class IAPLib {
    public interface OnClientListener {
        void onError(int errorNo, int lockCode);

        Boolean onItemQueryComplete();

        void onItemPurchaseComplete();

        void onPurchaseDismiss();

        void onDlgPurchaseCancel();

        void onWholeQuery(ItemAuth[] itemAuth);

        void onItemUseQuery(ItemUse usedItem);

        void onItemAuthInfo(ItemAuthInfo itemAuth);

        void onDlgError();

        void onDlgAutoPurchaseInfoCancel();

        void onJuminNumberDlgCancel();

        void onJoinDialogCancel();
    }
}
