/*
 * Records purchases into per-instance bits only while the static sPaid flag is set.
 */
package billing;

/***
 *   課金ストアの代役 (stand-in): the store can't be reached here, so a purchase answers unpaid
 *   and nothing is owned. It sells two items, ids 0 and 1.
 */
public class BillingStore {
    public static final String[] PRICES = { "¥120", "¥360" };   // アイテムごとの値段
    private static boolean sPaid;   // ストアの答え. Only a test sets it to paid.

    private int mOwnedBits;         // 購入済みのビットフィールド
    private int mPurchaseCount;     // 購入の履歴数

    // 購入する. 支払われた時だけ持ち物になる
    public void purchase(int id){
        if(!sPaid) return;
        mOwnedBits |= 1 << id;
        mPurchaseCount ++;
    }

    public int ownedBits(){
        return mOwnedBits;
    }

    public int purchaseCount(){
        return mPurchaseCount;
    }
}
