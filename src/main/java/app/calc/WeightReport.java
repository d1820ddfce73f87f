/*
 * Bundles what a weight report needs, namely the weighing record, the algorithm results, the user,
 * account, binding and balance data, plus a recalculate flag, into one object with public fields.
 * Callers fill a WeightReportBuilder through chained setters and call build(); the constructor
 * copies each builder field through package-private static getters. Unset fields stay null and
 * recalculate stays false.
 */
package app.calc;

import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;

/**
 * 封装称重记录、用户及设备相关信息，通过 {@link WeightReportBuilder} 构建。
 */
public class WeightReport {

    /**
     * Public and mutable; each holds the reference given to the builder, so the report shares
     * those objects with whoever supplied them.
     */
    public AccountInfo accountInfo;
    public BindInfo bindInfo;
    public ICWeightCenterData weightCenterData;
    public ICWeightData weightData;
    public WeightInfo weightInfo;
    public User user;
    /**
     * Carried for consumers of the report; nothing in this class acts on it.
     */
    public boolean recalculate;
    public Balance balance;

    /**
     * Reads the builder at construction time, so setters called on the builder afterwards do not
     * affect this report.
     */
    public WeightReport(WeightReportBuilder builder) {
        this.weightInfo = WeightReportBuilder.getWeightInfo(builder);
        this.weightData = WeightReportBuilder.getWeightData(builder);
        this.user = WeightReportBuilder.getUser(builder);
        this.accountInfo = WeightReportBuilder.getAccountInfo(builder);
        this.bindInfo = WeightReportBuilder.getBindInfo(builder);
        this.recalculate = WeightReportBuilder.isRecalculate(builder);
        this.weightCenterData = WeightReportBuilder.getWeightCenterData(builder);
        this.balance = WeightReportBuilder.getBalance(builder);
    }

    /**
     * Mutable builder; every setter returns the same instance for chaining, and one builder may
     * build several reports that share the same referenced objects.
     */
    public static class WeightReportBuilder {
        private AccountInfo accountInfo;
        private BindInfo bindInfo;
        private ICWeightCenterData weightCenterData;
        private ICWeightData weightData;
        private WeightInfo weightInfo;
        private User user;
        private boolean recalculate;
        private Balance balance;

        /**
         * These static accessors let WeightReport read the builder's private fields; being
         * package-private, only classes in app.calc can call them.
         */
        static AccountInfo getAccountInfo(WeightReportBuilder builder) {
            return builder.accountInfo;
        }

        static Balance getBalance(WeightReportBuilder builder) {
            return builder.balance;
        }

        static BindInfo getBindInfo(WeightReportBuilder builder) {
            return builder.bindInfo;
        }

        static ICWeightCenterData getWeightCenterData(WeightReportBuilder builder) {
            return builder.weightCenterData;
        }

        static ICWeightData getWeightData(WeightReportBuilder builder) {
            return builder.weightData;
        }

        static boolean isRecalculate(WeightReportBuilder builder) {
            return builder.recalculate;
        }

        static User getUser(WeightReportBuilder builder) {
            return builder.user;
        }

        static WeightInfo getWeightInfo(WeightReportBuilder builder) {
            return builder.weightInfo;
        }

        /**
         * Each call creates a new report from the builder's current state.
         */
        public WeightReport build() {
            return new WeightReport(this);
        }

        public WeightReportBuilder setAccountInfo(AccountInfo accountInfo) {
            this.accountInfo = accountInfo;
            return this;
        }

        public WeightReportBuilder setBalance(Balance balance) {
            this.balance = balance;
            return this;
        }

        public WeightReportBuilder setBindInfo(BindInfo bindInfo) {
            this.bindInfo = bindInfo;
            return this;
        }

        public WeightReportBuilder setWeightCenterData(ICWeightCenterData weightCenterData) {
            this.weightCenterData = weightCenterData;
            return this;
        }

        public WeightReportBuilder setWeightData(ICWeightData weightData) {
            this.weightData = weightData;
            return this;
        }

        public WeightReportBuilder setRecalculate(boolean recalculate) {
            this.recalculate = recalculate;
            return this;
        }

        public WeightReportBuilder setUser(User user) {
            this.user = user;
            return this;
        }

        public WeightReportBuilder setWeightInfo(WeightInfo weightInfo) {
            this.weightInfo = weightInfo;
            return this;
        }
    }
}
