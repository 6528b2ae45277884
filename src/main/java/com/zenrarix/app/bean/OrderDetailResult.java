package com.zenrarix.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order detail response. It holds a list of order headers, a list of line items and two free-text
 * sections.
 */
public class OrderDetailResult implements Serializable {
	/**
	 * One order header. Every value, including the money fields, is a String that the field
	 * comments mark as possibly null.
	 */
	public static class OrderMain implements Serializable {
		/**
		 * @return the shippingType
		 */
		public String getShippingType() {
			return ShippingType;
		}

		/**
		 * @param shippingType
		 *            the shippingType to set
		 */
		public void setShippingType(String shippingType) {
			ShippingType = shippingType;
		}

		/**
		 * @return the createTime
		 */
		public String getCreateTime() {
			return CreateTime;
		}

		/**
		 * @param createTime
		 *            the createTime to set
		 */
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		/**
		 * @return the tranMode
		 */
		public String getTranMode() {
			return TranMode;
		}

		/**
		 * @param tranMode
		 *            the tranMode to set
		 */
		public void setTranMode(String tranMode) {
			TranMode = tranMode;
		}

		/**
		 * @return the tStatus
		 */
		public String getTStatus() {
			return TStatus;
		}

		/**
		 * @param tStatus
		 *            the tStatus to set
		 */
		public void setTStatus(String tStatus) {
			TStatus = tStatus;
		}

		/**
		 * @return the receiverName
		 */
		public String getReceiverName() {
			return ReceiverName;
		}

		/**
		 * @param receiverName
		 *            the receiverName to set
		 */
		public void setReceiverName(String receiverName) {
			ReceiverName = receiverName;
		}

		/**
		 * @return the deliverNo
		 */
		public String getDeliverNo() {
			return DeliverNo;
		}

		/**
		 * @param deliverNo
		 *            the deliverNo to set
		 */
		public void setDeliverNo(String deliverNo) {
			DeliverNo = deliverNo;
		}

		/**
		 * @return the remark
		 */
		public String getRemark() {
			return Remark;
		}

		/**
		 * @param remark
		 *            the remark to set
		 */
		public void setRemark(String remark) {
			Remark = remark;
		}

		/**
		 * @return the deliveryMode
		 */
		public String getDeliveryMode() {
			return DeliveryMode;
		}

		/**
		 * @param deliveryMode
		 *            the deliveryMode to set
		 */
		public void setDeliveryMode(String deliveryMode) {
			DeliveryMode = deliveryMode;
		}

		/**
		 * @return the postage
		 */
		public String getPostage() {
			return Postage;
		}

		/**
		 * @param postage
		 *            the postage to set
		 */
		public void setPostage(String postage) {
			Postage = postage;
		}

		/**
		 * @return the expressType
		 */
		public String getExpressType() {
			return ExpressType;
		}

		/**
		 * @param expressType
		 *            the expressType to set
		 */
		public void setExpressType(String expressType) {
			ExpressType = expressType;
		}

		/**
		 * Unlike TID, which the field comment calls the order number, id carries no documented
		 * meaning in this class.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the tid
		 */
		public String getTID() {
			return TID;
		}

		/**
		 * @param tID
		 *            the tid to set
		 */
		public void setTID(String tID) {
			TID = tID;
		}

		/**
		 * @return the finalPay
		 */
		public String getFinalPay() {
			return FinalPay;
		}

		/**
		 * @param finalPay
		 *            the finalPay to set
		 */
		public void setFinalPay(String finalPay) {
			FinalPay = finalPay;
		}

		/**
		 * @return the payed
		 */
		public String getPayed() {
			return Payed;
		}

		/**
		 * @param payed
		 *            the payed to set
		 */
		public void setPayed(String payed) {
			Payed = payed;
		}

		/**
		 * @return the receiverState
		 */
		public String getReceiverState() {
			return ReceiverState;
		}

		/**
		 * @param receiverState
		 *            the receiverState to set
		 */
		public void setReceiverState(String receiverState) {
			ReceiverState = receiverState;
		}

		/**
		 * @return the buyerID
		 */
		public String getBuyerID() {
			return BuyerID;
		}

		/**
		 * @param buyerID
		 *            the buyerID to set
		 */
		public void setBuyerID(String buyerID) {
			BuyerID = buyerID;
		}

		/**
		 * @return the totalFee
		 */
		public String getTotalFee() {
			// The field comment says TotalFee includes shipping, so adding Postage to it counts
			// shipping twice.
			return TotalFee;
		}

		/**
		 * @param totalFee
		 *            the totalFee to set
		 */
		public void setTotalFee(String totalFee) {
			TotalFee = totalFee;
		}

		/**
		 * @return the discountRecharge
		 */
		public String getDiscountRecharge() {
			// The balance-deduction amount, kept separate from the coupon deduction.
			return DiscountRecharge;
		}

		/**
		 * @param discountRecharge
		 *            the discountRecharge to set
		 */
		public void setDiscountRecharge(String discountRecharge) {
			DiscountRecharge = discountRecharge;
		}

		/**
		 * @return the receiverPhone
		 */
		public String getReceiverPhone() {
			return ReceiverPhone;
		}

		/**
		 * @param receiverPhone
		 *            the receiverPhone to set
		 */
		public void setReceiverPhone(String receiverPhone) {
			ReceiverPhone = receiverPhone;
		}

		/**
		 * @return the discountTicket
		 */
		public String getDiscountTicket() {
			return DiscountTicket;
		}

		/**
		 * @param discountTicket
		 *            the discountTicket to set
		 */
		public void setDiscountTicket(String discountTicket) {
			DiscountTicket = discountTicket;
		}

		/**
		 * @return the sendTime
		 */
		public String getSendTime() {
			return SendTime;
		}

		/**
		 * @param sendTime
		 *            the sendTime to set
		 */
		public void setSendTime(String sendTime) {
			SendTime = sendTime;
		}

		/**
		 * @return the receiverCity
		 */
		public String getReceiverCity() {
			return ReceiverCity;
		}

		/**
		 * @param receiverCity
		 *            the receiverCity to set
		 */
		public void setReceiverCity(String receiverCity) {
			ReceiverCity = receiverCity;
		}

		/**
		 * @return the expressNo
		 */
		public String getExpressNo() {
			return ExpressNo;
		}

		/**
		 * @param expressNo
		 *            the expressNo to set
		 */
		public void setExpressNo(String expressNo) {
			ExpressNo = expressNo;
		}

		/**
		 * @return the receiverAddress
		 */
		public String getReceiverAddress() {
			return ReceiverAddress;
		}

		/**
		 * @param receiverAddress
		 *            the receiverAddress to set
		 */
		public void setReceiverAddress(String receiverAddress) {
			ReceiverAddress = receiverAddress;
		}

		/**
		 * @return the signedtime
		 */
		public String getSignedtime() {
			// The field is in lowercase, unlike its neighbours, and the accessor names follow that
			// casing.
			return signedtime;
		}

		/**
		 * @param signedtime
		 *            the signedtime to set
		 */
		public void setSignedtime(String signedtime) {
			this.signedtime = signedtime;
		}

		/**
		 * @return the receiverDistrict
		 */
		public String getReceiverDistrict() {
			return ReceiverDistrict;
		}

		/**
		 * @param receiverDistrict
		 *            the receiverDistrict to set
		 */
		public void setReceiverDistrict(String receiverDistrict) {
			ReceiverDistrict = receiverDistrict;
		}

		/**
		 * @return the payTips
		 */
		public String getPayTips() {
			return PayTips;
		}

		/**
		 * @param payTips
		 *            the payTips to set
		 */
		public void setPayTips(String payTips) {
			PayTips = payTips;
		}

		/**
		 * @return the iscancel
		 */
		public String getIscancel() {
			// Iscancel, Isneedpay and IsneedReview are flags stored as Strings, so they are
			// compared as text rather than as booleans.
			return Iscancel;
		}

		/**
		 * @param iscancel
		 *            the iscancel to set
		 */
		public void setIscancel(String iscancel) {
			Iscancel = iscancel;
		}

		/**
		 * @return the isneedpay
		 */
		public String getIsneedpay() {
			return Isneedpay;
		}

		/**
		 * @param isneedpay
		 *            the isneedpay to set
		 */
		public void setIsneedpay(String isneedpay) {
			Isneedpay = isneedpay;
		}

		/**
		 * @return the isneedReview
		 */
		public String getIsneedReview() {
			return IsneedReview;
		}

		/**
		 * @param isneedReview
		 *            the isneedReview to set
		 */
		public void setIsneedReview(String isneedReview) {
			IsneedReview = isneedReview;
		}

		/**
		 * Money fields are Strings and may be null, so parse them with a null check before doing
		 * arithmetic.
		 */
		private String BuyerID;// null|string|商户编号
		private String TotalFee;// null|string|订单总金额，包括运费
		private String DiscountRecharge;// null|string|余额抵用的金额
		private String ReceiverPhone;// null|string|手机
		private String DiscountTicket;// null|string|优惠券抵扣的金额
		private String SendTime;// null|string|支付时间
		private String ReceiverCity;// null|string|城市
		/**
		 * ExpressNo and DeliverNo are both described as shipment numbers and are kept separately.
		 */
		private String ExpressNo;// 单号
		private String ReceiverAddress;// null|string|地址
		private String signedtime;// 签到时间
		private String ReceiverDistrict;// null|string|区县
		private String PayTips;// null|string|支付提示
		private String Iscancel;// 是否可取消
		private String Isneedpay;// 是否可支付
		private String IsneedReview;// 是否需要填写物流单号

		private String ShippingType;// null|string|配送方式id
		private String CreateTime;// null|string|订单生成时间
		private String TranMode; // null|string|支付方式
		private String TStatus; //null|string|订单状态
		private String ReceiverName; // null|string|收件人
		private String DeliverNo; // null|string|快递单号
		private String Remark; // null|string|订单备注
		private String DeliveryMode; // null|string|是否自提
		private String Postage; // null|string|配送费用
		private String ExpressType; //null|string|配送方式
		private String id;
		private String TID; // null|string|订单编号
		private String FinalPay; // null|string|实付款
		private String Payed; // null|string|已付款
		private String ReceiverState; // null|string|省
	}

	/**
	 * Per its comment, result tells whether data is present, so check it before reading the lists.
	 */
	private String result;// 是否有数据

	/**
	 * The lists are null until they are set; an empty response can leave them null rather than
	 * empty.
	 */
	private List<OrderMain> ordermain;// 订单信息（收货/订单状态/优惠券/实付款等）
	private List<ProductSummary> orderdetails;

	/**
	 * @return the orderexpress
	 */
	public String getOrderexpress() {
		return orderexpress;
	}

	/**
	 * @param orderexpress
	 *            the orderexpress to set
	 */
	public void setOrderexpress(String orderexpress) {
		this.orderexpress = orderexpress;
	}

	/**
	 * orderexpress and orderinfo are plain Strings, not parsed structures.
	 */
	private String orderexpress;
	private String orderinfo;

	/**
	 * @return the orderinfo
	 */
	public String getOrderinfo() {
		return orderinfo;
	}

	/**
	 * @param orderinfo the orderinfo to set
	 */
	public void setOrderinfo(String orderinfo) {
		this.orderinfo = orderinfo;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * @return the ordermain
	 */
	public List<OrderMain> getOrdermain() {
		// This returns the stored list itself, so changes made by the caller show up in this
		// object.
		return ordermain;
	}

	/**
	 * @param ordermain
	 *            the ordermain to set
	 */
	public void setOrdermain(List<OrderMain> ordermain) {
		this.ordermain = ordermain;
	}

	/**
	 * @return the orderdetails
	 */
	public List<ProductSummary> getOrderdetails() {
		// Line items reuse ProductSummary.
		return orderdetails;
	}

	/**
	 * @param orderdetails
	 *            the orderdetails to set
	 */
	public void setOrderdetails(List<ProductSummary> orderdetails) {
		this.orderdetails = orderdetails;
	}

}
