/*
 * Stand-in for the Traknpay payment gateway, the billing service the app's add-money step sends
 * each wallet top-up to. The real service can't be had here, so this stand-in takes no money: it
 * takes the order id, amount and mode, gives the payment a transaction id of its own and always
 * answers unpaid. Response code "0" means paid; every answer here carries "1" (failed), kept in
 * the one field responseCode below.
 */
package traknpay.gateway;

public class PaymentGateway {

    /** The response code every payment is answered with: "1", not paid. */
    private static String responseCode = "1";

    private static long nextTransactionId = System.currentTimeMillis();

    public static synchronized PaymentResult pay(String orderId, String amount, String mode) {
        return new PaymentResult(String.valueOf(nextTransactionId++), responseCode);
    }

    /** The gateway's answer to one payment. */
    public static class PaymentResult {
        private final String transactionId;
        private final String responseCode;

        PaymentResult(String transactionId, String responseCode) {
            this.transactionId = transactionId;
            this.responseCode = responseCode;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getResponseCode() {
            return responseCode;
        }
    }
}
