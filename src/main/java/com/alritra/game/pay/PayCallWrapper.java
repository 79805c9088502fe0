package com.alritra.game.pay;

import com.alritra.gamesdk.api.AlriTra;

/**
* 封装 payCall 接口
*/
public class PayCallWrapper {

	private static final String TAG = "PayCallWrapper";

	private static PayCallWrapper instance = null;
	
	/**
	 * Creates the shared instance on first use.
	 */
	public static PayCallWrapper getInstance() {
		if (instance == null) {
			instance = new PayCallWrapper();
		}
		return instance;
	}
	
    private static String m_UUID_OrderId;
    /**
     * 发起支付
     * 
     * @param orderId
     *            订单号
     *            
     * @param price
     *            商品价格
     *            
     * @param id
     *            商品ID
     *            
     * @param orderName
     *            商品名称
     *            
     * @param orderDesc
     *            商品描述信息
     *            
     * @param orderPic
     *            商品图片
     */
    public void pay(String orderId, String price, String id,
			String orderName, 
			String orderDesc,
			String orderPic) {
    	
    	
    	// Only id, orderName and orderId reach AlriTra.pay, and in a different order than this
    	// method takes them. price, orderDesc and orderPic are not passed on.
    	AlriTra.pay(id, orderName, orderId, new AlriTra.PurchaseListener() {

			@Override
			public void onComplete(int errCode, String result) {
				// 支付未完成时告诉游戏
				if (errCode != 0) {
					purchaseCancled();
				}
			}
		});
    }

    private native void purchaseCancled();
}
