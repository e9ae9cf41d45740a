package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.RepeatedFieldBuilder;
import java.util.Collections;
import java.util.List;

/**
 * Holds the quote data message and its builder.
 */
public final class Data {

    /**
     * Shared reflection table for QuoteData. It must be set before any Builder uses reflection.
     */
    public static GeneratedMessage.FieldAccessorTable internal_static_quote_QuoteData_fieldAccessorTable;

    /**
     * Quote payload that groups twelve repeated fields: static, dyna, mmp, tick, min, kline,
     * statistics, inst-status, indicat, level2, broker-row and sector data.
     */
    public static final class QuoteData extends GeneratedMessage
            implements QuoteDataOrBuilder {

        /**
         * Message-side copies of the repeated fields, matching the builder lists of the same
         * names.
         */
        public List<Customsector.CustomSectorListMem> sectorData_;
        public List<Brokerrow.BrokerRow> brokerRowData_;
        public List<Level2OuterClass.Level2> level2Data_;
        public List<Klineindicat.KlineIndicat> indicatData_;
        public List<Inststatus.InstStatus> instStatusData_;
        public List<StaticOuterClass.Static> staticData_;
        public List<DynaOuterClass.Mmp> mmpData_;
        public List<StatisticsOuterClass.Statistics> statisticsData_;
        public List<TickOuterClass.Tick> tickData_;
        public List<MinOuterClass.Min> minData_;
        public List<KlineOuterClass.Kline> klineData_;
        public List<DynaOuterClass.Dyna> dynaData_;

        /**
         * Mutable builder for QuoteData. Each repeated field is kept either in a plain list or in
         * a RepeatedFieldBuilder, never both at once.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements QuoteDataOrBuilder {

            /**
             * Each repeated field has two storages: a plain list and a lazily created field
             * builder. While the field builder is null the list holds the elements. Once it exists
             * it owns them, and the list is no longer read by the accessors below.
             */
            public RepeatedFieldBuilder<Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> brokerRowDataBuilder_;
            public RepeatedFieldBuilder<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
            public RepeatedFieldBuilder<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
            public RepeatedFieldBuilder<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;
            public RepeatedFieldBuilder<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;
            public RepeatedFieldBuilder<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
            public RepeatedFieldBuilder<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;
            public RepeatedFieldBuilder<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;
            public RepeatedFieldBuilder<Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> sectorDataBuilder_;
            public RepeatedFieldBuilder<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;
            public RepeatedFieldBuilder<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;
            public RepeatedFieldBuilder<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;
            /**
             * Builder lists start as the shared immutable empty list, so every mutation must first
             * call the matching ensure...IsMutable method. Writing to this list directly throws
             * UnsupportedOperationException.
             */
            public List<DynaOuterClass.Dyna> dynaData_ = Collections.emptyList();
            public List<KlineOuterClass.Kline> klineData_ = Collections.emptyList();
            public List<MinOuterClass.Min> minData_ = Collections.emptyList();
            public List<TickOuterClass.Tick> tickData_ = Collections.emptyList();
            public List<StatisticsOuterClass.Statistics> statisticsData_ = Collections.emptyList();
            public List<DynaOuterClass.Mmp> mmpData_ = Collections.emptyList();
            public List<StaticOuterClass.Static> staticData_ = Collections.emptyList();
            public List<Inststatus.InstStatus> instStatusData_ = Collections.emptyList();
            public List<Klineindicat.KlineIndicat> indicatData_ = Collections.emptyList();
            public List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
            public List<Brokerrow.BrokerRow> brokerRowData_ = Collections.emptyList();
            public List<Customsector.CustomSectorListMem> sectorData_ = Collections.emptyList();

            @Override
            public int getSectorDataCount() {
                if (sectorDataBuilder_ == null) {
                    return sectorData_.size();
                } else {
                    return sectorDataBuilder_.getCount();
                }
            }

            @Override
            public List<Customsector.CustomSectorListMem> getSectorDataList() {
                if (sectorDataBuilder_ == null) {
                    // The caller gets a read-only view, so the builder's list cannot be changed
                    // from outside.
                    return Collections.unmodifiableList(sectorData_);
                } else {
                    // While the field builder is active, the list comes from it and not from
                    // sectorData_.
                    return sectorDataBuilder_.getMessageList();
                }
            }

            @Override
            public Customsector.CustomSectorListMemOrBuilder getSectorDataOrBuilder(
                    int index) {
                if (sectorDataBuilder_ == null) {
                    // In list mode the stored message itself serves as the OrBuilder view.
                    return sectorData_.get(index);
                } else {
                    return sectorDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends Customsector.CustomSectorListMemOrBuilder>
            getSectorDataOrBuilderList() {
                // The test is reversed compared with the sibling getters, but the rule is the
                // same. The field builder wins whenever it exists.
                if (sectorDataBuilder_ != null) {
                    return sectorDataBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(sectorData_);
                }
            }

            @Override
            public StaticOuterClass.Static getStaticData(int index) {
                // Reads from whichever storage is active. The returned message is never a live
                // builder.
                if (staticDataBuilder_ == null) {
                    return staticData_.get(index);
                } else {
                    return staticDataBuilder_.getMessage(index);
                }
            }

            /**
             * Calling this creates the field builder through getStaticDataFieldBuilder(), and from
             * then on every static-data accessor takes the field-builder branch. An index outside
             * 0..count-1 fails with IndexOutOfBoundsException.
             */
            public StaticOuterClass.Static.Builder getStaticDataBuilder(int index) {
                return getStaticDataFieldBuilder().getBuilder(index);
            }

            /**
             * Like getStaticDataBuilder, this switches static data to field-builder storage for
             * the rest of this builder's life. Edits made through the returned builders are
             * reflected in later reads.
             */
            public List<StaticOuterClass.Static.Builder> getStaticDataBuilderList() {
                return getStaticDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getStaticDataCount() {
                if (staticDataBuilder_ == null) {
                    return staticData_.size();
                } else {
                    return staticDataBuilder_.getCount();
                }
            }

            @Override
            public List<StaticOuterClass.Static> getStaticDataList() {
                if (staticDataBuilder_ == null) {
                    return Collections.unmodifiableList(staticData_);
                } else {
                    return staticDataBuilder_.getMessageList();
                }
            }

            @Override
            public StaticOuterClass.StaticOrBuilder getStaticDataOrBuilder(
                    int index) {
                if (staticDataBuilder_ == null) {
                    return staticData_.get(index);
                } else {
                    return staticDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends StaticOuterClass.StaticOrBuilder>
            getStaticDataOrBuilderList() {
                if (staticDataBuilder_ != null) {
                    return staticDataBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(staticData_);
                }
            }

            /**
             * Same storage selection as getStaticData.
             */
            @Override
            public StatisticsOuterClass.Statistics getStatisticsData(int index) {
                if (statisticsDataBuilder_ == null) {
                    return statisticsData_.get(index);
                } else {
                    return statisticsDataBuilder_.getMessage(index);
                }
            }

            public StatisticsOuterClass.Statistics.Builder getStatisticsDataBuilder(int index) {
                return getStatisticsDataFieldBuilder().getBuilder(index);
            }

            public List<StatisticsOuterClass.Statistics.Builder> getStatisticsDataBuilderList() {
                return getStatisticsDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getStatisticsDataCount() {
                if (statisticsDataBuilder_ == null) {
                    return statisticsData_.size();
                } else {
                    return statisticsDataBuilder_.getCount();
                }
            }

            @Override
            public List<StatisticsOuterClass.Statistics> getStatisticsDataList() {
                if (statisticsDataBuilder_ == null) {
                    return Collections.unmodifiableList(statisticsData_);
                } else {
                    return statisticsDataBuilder_.getMessageList();
                }
            }

            @Override
            public StatisticsOuterClass.StatisticsOrBuilder getStatisticsDataOrBuilder(
                    int index) {
                if (statisticsDataBuilder_ == null) {
                    return statisticsData_.get(index);
                } else {
                    return statisticsDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends StatisticsOuterClass.StatisticsOrBuilder>
            getStatisticsDataOrBuilderList() {
                if (statisticsDataBuilder_ != null) {
                    return statisticsDataBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(statisticsData_);
                }
            }

            /**
             * Same storage selection as getStaticData.
             */
            @Override
            public TickOuterClass.Tick getTickData(int index) {
                if (tickDataBuilder_ == null) {
                    return tickData_.get(index);
                } else {
                    return tickDataBuilder_.getMessage(index);
                }
            }

            public TickOuterClass.Tick.Builder getTickDataBuilder(int index) {
                return getTickDataFieldBuilder().getBuilder(index);
            }

            public List<TickOuterClass.Tick.Builder> getTickDataBuilderList() {
                return getTickDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getTickDataCount() {
                if (tickDataBuilder_ == null) {
                    return tickData_.size();
                } else {
                    return tickDataBuilder_.getCount();
                }
            }

            @Override
            public List<TickOuterClass.Tick> getTickDataList() {
                if (tickDataBuilder_ == null) {
                    return Collections.unmodifiableList(tickData_);
                } else {
                    return tickDataBuilder_.getMessageList();
                }
            }

            @Override
            public TickOuterClass.TickOrBuilder getTickDataOrBuilder(
                    int index) {
                if (tickDataBuilder_ == null) {
                    return tickData_.get(index);
                } else {
                    return tickDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends TickOuterClass.TickOrBuilder>
            getTickDataOrBuilderList() {
                if (tickDataBuilder_ != null) {
                    return tickDataBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(tickData_);
                }
            }

            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                // The static accessor table must be assigned before the first reflective access.
                // ensureFieldAccessorsInitialized binds it to QuoteData and Builder on first use.
                return internal_static_quote_QuoteData_fieldAccessorTable.ensureFieldAccessorsInitialized(
                        QuoteData.class, Builder.class);
            }

            /**
             * Only static, inst-status, indicat and level2 entries are checked here. A new element
             * type that needs its own initialization check must get a loop like these, or build()
             * will accept incomplete entries. Empty lists pass, so a builder with no data reports
             * true.
             */
            @Override
            public final boolean isInitialized() {
                // The count is re-read on every pass and the index goes through getStaticData.
                // This covers both storage modes without caring which one is active.
                for (int i = 0; i < getStaticDataCount(); i++) {
                    if (!getStaticData(i).isInitialized()) {
                        return false;
                    }
                }
                for (int i = 0; i < getInstStatusDataCount(); i++) {
                    if (!getInstStatusData(i).isInitialized()) {
                        return false;
                    }
                }
                for (int i = 0; i < getIndicatDataCount(); i++) {
                    if (!getIndicatData(i).isInitialized()) {
                        return false;
                    }
                }
                for (int i = 0; i < getLevel2DataCount(); i++) {
                    if (!getLevel2Data(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * The list branch must make the list mutable and call onChanged itself. The
             * field-builder branch leaves the change notice to RepeatedFieldBuilder. An
             * out-of-range index throws IndexOutOfBoundsException in either branch, and later
             * elements shift down by one.
             */
            public Builder removeBrokerRowData(int index) {
                if (brokerRowDataBuilder_ == null) {
                    ensureBrokerRowDataIsMutable();
                    brokerRowData_.remove(index);
                    onChanged();
                } else {
                    brokerRowDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData. The list branch needs the
             * ensure call first, because the initial list is immutable.
             */
            public Builder removeDynaData(int index) {
                if (dynaDataBuilder_ == null) {
                    ensureDynaDataIsMutable();
                    dynaData_.remove(index);
                    onChanged();
                } else {
                    dynaDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData. Indices after the removed
             * one move down by one.
             */
            public Builder removeIndicatData(int index) {
                if (indicatDataBuilder_ == null) {
                    ensureIndicatDataIsMutable();
                    indicatData_.remove(index);
                    onChanged();
                } else {
                    indicatDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData. onChanged is called only on
             * the list path.
             */
            public Builder removeInstStatusData(int index) {
                if (instStatusDataBuilder_ == null) {
                    ensureInstStatusDataIsMutable();
                    instStatusData_.remove(index);
                    onChanged();
                } else {
                    instStatusDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData. Removing from an empty list
             * throws IndexOutOfBoundsException.
             */
            public Builder removeKlineData(int index) {
                if (klineDataBuilder_ == null) {
                    ensureKlineDataIsMutable();
                    klineData_.remove(index);
                    onChanged();
                } else {
                    klineDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData. Level2 entries take part in
             * isInitialized, so removing one can change its result.
             */
            public Builder removeLevel2Data(int index) {
                if (level2DataBuilder_ == null) {
                    ensureLevel2DataIsMutable();
                    level2Data_.remove(index);
                    onChanged();
                } else {
                    level2DataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData.
             */
            public Builder removeMinData(int index) {
                if (minDataBuilder_ == null) {
                    ensureMinDataIsMutable();
                    minData_.remove(index);
                    onChanged();
                } else {
                    minDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData.
             */
            public Builder removeMmpData(int index) {
                if (mmpDataBuilder_ == null) {
                    ensureMmpDataIsMutable();
                    mmpData_.remove(index);
                    onChanged();
                } else {
                    mmpDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData.
             */
            public Builder removeSectorData(int index) {
                if (sectorDataBuilder_ == null) {
                    ensureSectorDataIsMutable();
                    sectorData_.remove(index);
                    onChanged();
                } else {
                    sectorDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData. Static entries take part in
             * isInitialized.
             */
            public Builder removeStaticData(int index) {
                if (staticDataBuilder_ == null) {
                    ensureStaticDataIsMutable();
                    staticData_.remove(index);
                    onChanged();
                } else {
                    staticDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData.
             */
            public Builder removeStatisticsData(int index) {
                if (statisticsDataBuilder_ == null) {
                    ensureStatisticsDataIsMutable();
                    statisticsData_.remove(index);
                    onChanged();
                } else {
                    statisticsDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Same list-or-field-builder split as removeBrokerRowData.
             */
            public Builder removeTickData(int index) {
                if (tickDataBuilder_ == null) {
                    ensureTickDataIsMutable();
                    tickData_.remove(index);
                    onChanged();
                } else {
                    tickDataBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Replaces the element at index without changing the count, so the index must already
             * exist. It returns this so calls can be chained.
             */
            public Builder setBrokerRowData(
                    int index, Brokerrow.BrokerRow value) {
                if (brokerRowDataBuilder_ == null) {
                    // Null is rejected before the list is copied or changed, so a failed call
                    // leaves the field as it was.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureBrokerRowDataIsMutable();
                    brokerRowData_.set(index, value);
                    onChanged();
                } else {
                    // On this path the value goes straight to the field builder without the
                    // explicit null check above.
                    brokerRowDataBuilder_.setMessage(index, value);
                }
                return this;
            }
        }
    }

}
