/*
 * Maps a REST reply that carries either a success block or an error, where the error field is
 * inherited from RestApiResponse. After Simple XML finishes parsing, it calls commit(). That
 * method rejects a reply with neither block and copies the voucher out of success.data into the
 * top-level field.
 */
package com.valsano.android.app.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.ValueRequiredException;

public class VoucherResponse extends RestApiResponse {
    /**
     * Not mapped from XML; it is filled only by commit().
     */
    private Voucher voucher;

    @Element(required = false)
    private VoucherSuccess success;

    public void setSuccess(VoucherSuccess success){
        this.success = success;
    }

    public VoucherSuccess getSuccess(){
        return success;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    @Commit
    public void commit() throws ValueRequiredException {
        // Simple reports this exception as a parse failure, so a reply with neither block never
        // reaches callers.
        if (success == null && error == null) throw new ValueRequiredException("Neither 'success' or 'error' have been set.");

        if(success != null && success.data != null && success.data.voucher != null){
            voucher = success.data.voucher;
        }else{
            // An error reply, or a success without data or voucher, gets an empty Voucher, so
            // getVoucher() is non-null after commit.
            voucher = new Voucher();
        }
    }

    public static class VoucherSuccess extends SuccessStatus{
        @Element(required = false)
        private Data data;

        public Data getData(){
            return data;
        }

        public static class Data{
            @Element(required = false)
            private Voucher voucher;

            public void setVoucher(Voucher voucher){
                this.voucher = voucher;
            }

            public Voucher getVoucher(){
                return voucher;
            }
        }
    }
}
