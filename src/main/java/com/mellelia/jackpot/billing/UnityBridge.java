/*
 * Static entry points that forward billing requests to the shared BillingService.INSTANCE object.
 * The inventory query, purchase queries, consume and acknowledge are wrapped in a Runnable and
 * posted to the current Unity activity's UI thread, so they return before the work runs. Logging,
 * setup, each purchase variant, ensureFinishPausedPurchase and dispose run directly on the
 * caller's thread. Because of this split, a posted call followed at once by a direct call may
 * reach BillingService in the reverse order.
 */
package com.mellelia.jackpot.billing;

import com.unity3d.player.UnityPlayer;

public class UnityBridge {
  /**
   * ログ表示を有効にする
   */
  public static void enableLogging(boolean enable) {
    BillingService.INSTANCE.enableLogging(enable);
  }

  /**
   * 準備
   * 
   * @see BillingService BillingService
   */
  public static void startSetup(BillingListener unityListener) {
    BillingService.INSTANCE.startSetup(unityListener);
  }

  /**
   * 商品情報を問い合わせます
   * 
   * @param itemIds
   *          SKU 一覧 (商品)
   * @param subIds
   *          SKU 一覧 (サブスクリプション)
   */
  public static void queryInventory(final String[] itemIds, final String[] subIds) {
    // The Runnable holds references to the caller's arrays, so changes made to their contents
    // before the UI thread runs it are what BillingService sees.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        BillingService.INSTANCE.queryInventory(itemIds, subIds);
      }
    });
  }

  /**
   * ビリングフローを実行する
   * 
   * @see #startSetup startSetup
   * @see #queryInventory queryInventory
   * @see #queryPurchases queryPurchases
   */
  public static void purchase(String sku, String type, String oldSkuToken, String oldSku, String accountId) {
    // Runs immediately on the calling thread, unlike queryInventory and queryPurchases, which are
    // posted to the UI thread.
    BillingService.INSTANCE.purchase(sku, type, oldSkuToken, oldSku, accountId);
  }

  /**
   * @see #purchase
   */
  public static void purchaseWithTimeProration(String sku, String type, String oldSkuToken, String oldSku, String developerPayload,
      String accountId) {
    BillingService.INSTANCE.purchaseWithTimeProration(sku, type, oldSkuToken, oldSku, developerPayload, accountId);
  }

  /**
   * @see #purchase
   */
  public static void purchaseWithChargeProratedPrice(String sku, String type, String oldSkuToken, String oldSku, String developerPayload,
      String accountId) {
    BillingService.INSTANCE.purchaseWithChargeProratedPrice(sku, type, oldSkuToken, oldSku, developerPayload, accountId);
  }

  /**
   * @see #purchase
   */
  public static void purchaseWithoutProration(String sku, String type, String oldSkuToken, String oldSku, String developerPayload,
      String accountId) {
    BillingService.INSTANCE.purchaseWithoutProration(sku, type, oldSkuToken, oldSku, developerPayload, accountId);
  }

  /**
   * @see #purchase
   */
  public static void purchaseWithFullPrice(String sku, String type, String oldSkuToken, String oldSku, String developerPayload,
      String accountId) {
    BillingService.INSTANCE.purchaseWithFullPrice(sku, type, oldSkuToken, oldSku, developerPayload, accountId);
  }

  /**
   * @see #purchase
   */
  public static void purchaseWithDeferred(String sku, String type, String oldSkuToken, String oldSku, String developerPayload, String accountId) {
    BillingService.INSTANCE.purchaseWithDeferred(sku, type, oldSkuToken, oldSku, developerPayload, accountId);
  }

  /**
   * @see #purchase
   */
  public static boolean ensureFinishPausedPurchase() {
    // The only bridge method with a return value; the BillingService result comes back
    // synchronously to the caller.
    return BillingService.INSTANCE.ensureFinishPausedPurchase();
  }

  /**
   * 購入済みのアイテムを消費します。
   */
  public static void consume(final String sku, final String itemToken) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        BillingService.INSTANCE.consume(sku, itemToken);
      }
    });
  }

  /**
   * @see #consume
   */
  public static void consume(final String sku, final String itemToken, final String developerPayload) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        BillingService.INSTANCE.consume(sku, itemToken, developerPayload);
      }
    });
  }

  /**
   * 購入済みのアイテムの所有証明と引き換えをします。
   */
  public static void acknowledge(final String sku, final String itemToken) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        BillingService.INSTANCE.acknowledge(sku, itemToken);
      }
    });
  }

  /**
   * @see #acknowledge
   */
  public static void acknowledge(final String sku, final String itemToken, final String developerPayload) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        BillingService.INSTANCE.acknowledge(sku, itemToken, developerPayload);
      }
    });
  }

  /**
   * 購入済みアイテムを取得します。
   */
  public static void queryPurchases() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        BillingService.INSTANCE.queryPurchases();
      }
    });
  }

  /**
   * @see #queryPurchases
   */
  public static void queryPurchases(final String skuType) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        BillingService.INSTANCE.queryPurchases(skuType);
      }
    });
  }

  /**
   * 終了
   */
  public static void dispose() {
    // Called directly, so a consume, acknowledge or query posted just before may still be waiting
    // on the UI thread and reach BillingService after dispose.
    BillingService.INSTANCE.dispose();
  }

  private static void runOnUiThread(Runnable r) {
    // Activity.runOnUiThread runs the task at once when already on the UI thread and queues it
    // otherwise; a null currentActivity throws NullPointerException here.
    UnityPlayer.currentActivity.runOnUiThread(r);
  }

}
