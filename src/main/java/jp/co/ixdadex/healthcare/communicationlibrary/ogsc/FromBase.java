package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

/**
 * 移行処理の基底クラス
 *
 */
public abstract class FromBase {

    /**
     * 移行手順を実行する
     *
     */
    public abstract void run();
}
