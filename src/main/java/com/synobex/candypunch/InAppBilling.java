/*
 * Connects the gdx-pay purchase system to the game's coin store. The constructor reads the store's
 * public key from a bundled file, registers three consumable coin offers and installs itself as
 * the observer. Once installation finishes it asks for a restore. A completed purchase credits
 * coins to the running Game's player, may turn off ads, records the achievement, and then saves
 * locally and online.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Base64Coder;

public class InAppBilling implements PurchaseObserver{

    public InAppBilling(){
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        // The file holds the store's public key in Base64, and it is decoded before being passed
        // on as the GooglePlay store parameter.
        String base64EncodedPublicKey = Base64Coder.decodeString(Gdx.files.internal("data/iab.txt").readString());
        config.addStoreParam("GooglePlay", base64EncodedPublicKey);

        Offer coin1 = new Offer();
        coin1.setIdentifier(Constant.SKU_COIN1);
        // Consumable offers can be bought again and again, which suits the repeatable coin packs.
        coin1.setType(OfferType.CONSUMABLE);
        config.addOffer(coin1);

        Offer coin2 = new Offer();
        coin2.setIdentifier(Constant.SKU_COIN2);
        coin2.setType(OfferType.CONSUMABLE);
        config.addOffer(coin2);

        Offer coin3 = new Offer();
        coin3.setIdentifier(Constant.SKU_COIN3);
        coin3.setType(OfferType.CONSUMABLE);
        config.addOffer(coin3);

        PurchaseSystem.install(this, config);
    }

    public void buy(String sku){
        // Does nothing if the purchase system is not installed yet.
        if(PurchaseSystem.installed())
            PurchaseSystem.purchase(sku);
    }

    @Override
    public void handleInstall() {
        PurchaseSystem.purchaseRestore();
    }

    @Override
    public void handleInstallError(Throwable e) {

    }

    @Override
    public void handleRestore(Transaction[] transactions) {

    }

    @Override
    public void handleRestoreError(Throwable e) {

    }

    @Override
    public void handlePurchase(Transaction transaction) {
        if(transaction.isPurchased()){
            // Reaches the running game through the application listener, so this class keeps no
            // reference to Game.
            Game game = (Game)Gdx.app.getApplicationListener();
            String sku = transaction.getIdentifier();
            if(sku.equals(Constant.SKU_COIN1)){
                game.player.addCoin(10000);
            }else if(sku.equals(Constant.SKU_COIN2)){
                // This pack gives 45000 coins (1500*30) and also turns ads off, both in the saved
                // player flag and through the API.
                game.player.addCoin(1500*30);
                game.player.ads = false;
                game.api.showAds(false);
            }else if(sku.equals(Constant.SKU_COIN3)){
                // 75000 coins (2500*30), and ads are turned off as for the previous pack.
                game.player.addCoin(2500*30);
                game.player.ads = false;
                game.api.showAds(false);
            }
            game.achievement.buyCoin();
            // saveGame() saves with online sync, so the purchase is also pushed through the API.
            game.saveGame();
        }
    }

    @Override
    public void handlePurchaseError(Throwable e) {

    }

    @Override
    public void handlePurchaseCanceled() {

    }
}
