package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.RepeatedFieldBuilder;
import java.util.Collections;
import java.util.List;

public final class Data {

    public static final Descriptors.Descriptor
            internal_static_quote_QuoteData_descriptor;

    /**
     * Protobuf type {@code quote.QuoteData}
     */
    public static final class QuoteData extends
            GeneratedMessage implements QuoteDataOrBuilder {

        public List<DynaOuterClass.Dyna> dynaData_;

        public List<KlineOuterClass.Kline> klineData_;

        public List<MinOuterClass.Min> minData_;

        public List<TickOuterClass.Tick> tickData_;

        public List<StatisticsOuterClass.Statistics> statisticsData_;

        public List<DynaOuterClass.Mmp> mmpData_;

        public List<StaticOuterClass.Static> staticData_;

        public LazyStringList instrumentData_;

        public List<Inststatus.InstStatus> instStatusData_;

        public List<Klineindicat.KlineIndicat> indicatData_;

        public List<Level2OuterClass.Level2> level2Data_;

        public List<Brokerrow.BrokerRow> brokerRowData_;

        public List<Customsector.CustomSectorListMem> sectorData_;

        /**
         * Protobuf type {@code quote.QuoteData}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements QuoteDataOrBuilder {
            /**
             * Bits mark which repeated lists this builder has already copied into its own mutable
             * list. An unset bit means the list may be shared, for example an empty constant or a
             * list taken from a built message, and must be copied before the first write. See
             * clearDynaData for the bit of each field.
             */
            public int bitField0_;
            /**
             * Each RepeatedFieldBuilder below stays null until its get...FieldBuilder accessor is
             * first called. From then on it, not the matching plain list, holds that field's
             * entries, so every accessor checks it first and falls back to the list only while it
             * is null.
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
             * The lists start as the shared immutable empty list. Writes go through
             * ensure...IsMutable, which replaces the list before the first add.
             */
            public List<DynaOuterClass.Dyna> dynaData_ = Collections.emptyList();
            public List<KlineOuterClass.Kline> klineData_ = Collections.emptyList();
            public List<MinOuterClass.Min> minData_ = Collections.emptyList();
            public List<TickOuterClass.Tick> tickData_ = Collections.emptyList();
            public List<StatisticsOuterClass.Statistics> statisticsData_ = Collections.emptyList();
            public List<DynaOuterClass.Mmp> mmpData_ = Collections.emptyList();
            public List<StaticOuterClass.Static> staticData_ = Collections.emptyList();
            /**
             * Starts as the shared empty LazyStringArrayList constant, which is not written to
             * directly; clearInstrumentData puts this constant back and resets bit 0x80.
             */
            public LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;
            public List<Inststatus.InstStatus> instStatusData_ = Collections.emptyList();
            public List<Klineindicat.KlineIndicat> indicatData_ = Collections.emptyList();
            public List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
            public List<Brokerrow.BrokerRow> brokerRowData_ = Collections.emptyList();
            public List<Customsector.CustomSectorListMem> sectorData_ = Collections.emptyList();

            /**
             * Empties the dyna entries whichever storage is active. Once a field builder exists it
             * holds the entries and the plain list is no longer read, so clearing only dynaData_
             * in that state would leave the entries in place.
             */
            public Builder clearDynaData() {
                RepeatedFieldBuilder dynaDataBuilder_ = this.dynaDataBuilder_;
                if (dynaDataBuilder_ == null) {
                    dynaData_ = Collections.emptyList();
                    // Each repeated field owns one presence bit in bitField0_, in declaration
                    // order: dynaData 0x1, klineData 0x2, minData 0x4, tickData 0x8,
                    // statisticsData 0x10, mmpData 0x20, staticData 0x40, instrumentData 0x80,
                    // instStatusData 0x100, indicatData 0x200, level2Data 0x400, brokerRowData
                    // 0x800, sectorData 0x1000. Clearing the bit matters because the list is reset
                    // to the shared immutable empty list, and the next add must see the bit unset
                    // so it copies into a fresh mutable list instead of writing into
                    // Collections.emptyList().
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    dynaDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Reads from whichever storage is active, so it behaves the same before and after a
             * nested builder has been requested. A bad index throws IndexOutOfBoundsException.
             */
            @Override
            public DynaOuterClass.Dyna getDynaData(int index) {
                RepeatedFieldBuilder dynaDataBuilder_ = this.dynaDataBuilder_;
                if (dynaDataBuilder_ == null) {
                    return dynaData_.get(index);
                } else {
                    return (DynaOuterClass.Dyna) dynaDataBuilder_.getMessage(index);
                }
            }

            /**
             * Creates the dyna field builder if needed, which moves storage from dynaData_ into it
             * for the rest of this builder's life. Edits to the returned nested builder change the
             * element at index. An index outside 0 to count-1 throws.
             */
            public DynaOuterClass.Dyna.Builder
            getDynaDataBuilder(
                    int index) {
                return (DynaOuterClass.Dyna.Builder) getDynaDataFieldBuilder().getBuilder(
                        index);
            }

            /**
             * Also moves storage into the field builder. The returned builders edit the entries in
             * place.
             */
            public List<DynaOuterClass.Dyna.Builder>
            getDynaDataBuilderList() {
                return getDynaDataFieldBuilder().getBuilderList();
            }

            /**
             * The count comes from the active storage, for the same reason as getDynaData.
             */
            @Override
            public int getDynaDataCount() {
                RepeatedFieldBuilder dynaDataBuilder_ = this.dynaDataBuilder_;
                if (dynaDataBuilder_ == null) {
                    return dynaData_.size();
                } else {
                    return dynaDataBuilder_.getCount();
                }
            }

            /**
             * A null value is rejected before the list is touched. The field-builder branch is
             * expected to reject null as well. While no field builder exists, the list is made
             * private to this builder first, so a shared or immutable list is never changed.
             */
            public Builder addKlineData(
                    KlineOuterClass.Kline value) {
                RepeatedFieldBuilder klineDataBuilder_ = this.klineDataBuilder_;
                if (klineDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // This must run before add: until it runs, klineData_ may be the immutable
                    // empty list or a list shared with another message.
                    ensureKlineDataIsMutable();
                    klineData_.add(value);
                    onChanged();
                } else {
                    klineDataBuilder_.addMessage(value);
                }

                return this;
            }

            /**
             * Appends a default Kline and returns its builder for in-place editing. This switches
             * klineData to field-builder storage for good.
             */
            public KlineOuterClass.Kline.Builder
            addKlineDataBuilder() {
                return (KlineOuterClass.Kline.Builder) getKlineDataFieldBuilder().addBuilder(
                        KlineOuterClass.Kline.getDefaultInstance());
            }

            public Builder clearKlineData() {
                RepeatedFieldBuilder klineDataBuilder_ = this.klineDataBuilder_;
                if (klineDataBuilder_ == null) {
                    klineData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                    onChanged();
                } else {
                    klineDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Same pattern as addKlineData: null check, make the list private, append, then notify
             * listeners through onChanged.
             */
            public Builder addMinData(
                    MinOuterClass.Min value) {
                RepeatedFieldBuilder minDataBuilder_ = this.minDataBuilder_;
                if (minDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMinDataIsMutable();
                    minData_.add(value);
                    onChanged();
                } else {
                    minDataBuilder_.addMessage(value);
                }

                return this;
            }

            public MinOuterClass.Min.Builder
            addMinDataBuilder() {
                return (MinOuterClass.Min.Builder) getMinDataFieldBuilder().addBuilder(
                        MinOuterClass.Min.getDefaultInstance());
            }

            public Builder clearMinData() {
                RepeatedFieldBuilder minDataBuilder_ = this.minDataBuilder_;
                if (minDataBuilder_ == null) {
                    minData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                    onChanged();
                } else {
                    minDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Same pattern as addKlineData for tick entries.
             */
            public Builder addTickData(
                    TickOuterClass.Tick value) {
                RepeatedFieldBuilder tickDataBuilder_ = this.tickDataBuilder_;
                if (tickDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureTickDataIsMutable();
                    tickData_.add(value);
                    onChanged();
                } else {
                    tickDataBuilder_.addMessage(value);
                }

                return this;
            }

            public TickOuterClass.Tick.Builder
            addTickDataBuilder() {
                return (TickOuterClass.Tick.Builder) getTickDataFieldBuilder().addBuilder(
                        TickOuterClass.Tick.getDefaultInstance());
            }

            public Builder clearTickData() {
                RepeatedFieldBuilder tickDataBuilder_ = this.tickDataBuilder_;
                if (tickDataBuilder_ == null) {
                    tickData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000008);
                    onChanged();
                } else {
                    tickDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Same pattern as addKlineData for statistics entries.
             */
            public Builder addStatisticsData(
                    StatisticsOuterClass.Statistics value) {
                RepeatedFieldBuilder statisticsDataBuilder_ = this.statisticsDataBuilder_;
                if (statisticsDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStatisticsDataIsMutable();
                    statisticsData_.add(value);
                    onChanged();
                } else {
                    statisticsDataBuilder_.addMessage(value);
                }

                return this;
            }

            public StatisticsOuterClass.Statistics.Builder
            addStatisticsDataBuilder() {
                return (StatisticsOuterClass.Statistics.Builder) getStatisticsDataFieldBuilder()
                        .addBuilder(StatisticsOuterClass.Statistics.getDefaultInstance());
            }

            public Builder
            clearStatisticsData() {
                RepeatedFieldBuilder statisticsDataBuilder_ = this.statisticsDataBuilder_;
                if (statisticsDataBuilder_ == null) {
                    statisticsData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                    onChanged();
                } else {
                    statisticsDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Same pattern as addKlineData for mmp entries.
             */
            public Builder addMmpData(
                    DynaOuterClass.Mmp value) {
                RepeatedFieldBuilder mmpDataBuilder_ = this.mmpDataBuilder_;
                if (mmpDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMmpDataIsMutable();
                    mmpData_.add(value);
                    onChanged();
                } else {
                    mmpDataBuilder_.addMessage(value);
                }

                return this;
            }

            public DynaOuterClass.Mmp.Builder
            addMmpDataBuilder() {
                return (DynaOuterClass.Mmp.Builder) getMmpDataFieldBuilder().addBuilder(
                        DynaOuterClass.Mmp.getDefaultInstance());
            }

            public Builder clearMmpData() {
                RepeatedFieldBuilder mmpDataBuilder_ = this.mmpDataBuilder_;
                if (mmpDataBuilder_ == null) {
                    mmpData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                    onChanged();
                } else {
                    mmpDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Same pattern as addKlineData for static entries.
             */
            public Builder
            addStaticData(
                    StaticOuterClass.Static value) {
                RepeatedFieldBuilder staticDataBuilder_ = this.staticDataBuilder_;
                if (staticDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStaticDataIsMutable();
                    staticData_.add(value);
                    onChanged();
                } else {
                    staticDataBuilder_.addMessage(value);
                }

                return this;
            }

            public StaticOuterClass.Static.Builder
            addStaticDataBuilder() {
                return (StaticOuterClass.Static.Builder) getStaticDataFieldBuilder()
                        .addBuilder(StaticOuterClass.Static.getDefaultInstance());
            }

            public Builder clearStaticData() {
                RepeatedFieldBuilder staticDataBuilder_ = this.staticDataBuilder_;
                if (staticDataBuilder_ == null) {
                    staticData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000040);
                    onChanged();
                } else {
                    staticDataBuilder_.clear();
                }
                return this;
            }

            /**
             * instrumentData has no field builder, so it always resets the list directly and
             * clears bit 0x80.
             */
            public Builder clearInstrumentData() {
                instrumentData_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000080);
                onChanged();
                return this;
            }

            public Builder clearInstStatusData() {
                RepeatedFieldBuilder instStatusDataBuilder_ = this.instStatusDataBuilder_;
                if (instStatusDataBuilder_ == null) {
                    instStatusData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000100);
                    onChanged();
                } else {
                    instStatusDataBuilder_.clear();
                }
                return this;
            }

            public Builder clearIndicatData() {
                RepeatedFieldBuilder indicatDataBuilder_ = this.indicatDataBuilder_;
                if (indicatDataBuilder_ == null) {
                    indicatData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000200);
                    onChanged();
                } else {
                    indicatDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Same pattern as addKlineData for level2 entries.
             */
            public Builder addLevel2Data(
                    Level2OuterClass.Level2 value) {
                RepeatedFieldBuilder level2DataBuilder_ = this.level2DataBuilder_;
                if (level2DataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureLevel2DataIsMutable();
                    level2Data_.add(value);
                    onChanged();
                } else {
                    level2DataBuilder_.addMessage(value);
                }

                return this;
            }

            public Level2OuterClass.Level2.Builder
            addLevel2DataBuilder() {
                return (Level2OuterClass.Level2.Builder) getLevel2DataFieldBuilder()
                        .addBuilder(Level2OuterClass.Level2.getDefaultInstance());
            }

            public Builder clearLevel2Data() {
                RepeatedFieldBuilder level2DataBuilder_ = this.level2DataBuilder_;
                if (level2DataBuilder_ == null) {
                    level2Data_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000400);
                    onChanged();
                } else {
                    level2DataBuilder_.clear();
                }
                return this;
            }

            public Builder
            clearBrokerRowData() {
                RepeatedFieldBuilder brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
                if (brokerRowDataBuilder_ == null) {
                    brokerRowData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000800);
                    onChanged();
                } else {
                    brokerRowDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Reads from whichever storage is active, like getDynaData.
             */
            @Override
            public Brokerrow.BrokerRow
            getBrokerRowData(int index) {
                RepeatedFieldBuilder brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
                if (brokerRowDataBuilder_ == null) {
                    return brokerRowData_.get(index);
                } else {
                    return (Brokerrow.BrokerRow) brokerRowDataBuilder_
                            .getMessage(index);
                }
            }

            /**
             * Switches brokerRowData to field-builder storage for good. The returned builder edits
             * the entry at index.
             */
            public Brokerrow.BrokerRow.Builder
            getBrokerRowDataBuilder(
                    int index) {
                return (Brokerrow.BrokerRow.Builder) getBrokerRowDataFieldBuilder()
                        .getBuilder(index);
            }

            public List<Brokerrow.BrokerRow.Builder>
            getBrokerRowDataBuilderList() {
                return getBrokerRowDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getBrokerRowDataCount() {
                RepeatedFieldBuilder brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
                if (brokerRowDataBuilder_ == null) {
                    return brokerRowData_.size();
                } else {
                    return brokerRowDataBuilder_.getCount();
                }
            }

            /**
             * Same pattern as addKlineData for sector entries.
             */
            public Builder
            addSectorData(
                    Customsector.CustomSectorListMem value) {
                RepeatedFieldBuilder sectorDataBuilder_ = this.sectorDataBuilder_;
                if (sectorDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSectorDataIsMutable();
                    sectorData_.add(value);
                    onChanged();
                } else {
                    sectorDataBuilder_.addMessage(value);
                }

                return this;
            }

            public Customsector.CustomSectorListMem.Builder
            addSectorDataBuilder() {
                return (Customsector.CustomSectorListMem.Builder) getSectorDataFieldBuilder()
                        .addBuilder(Customsector.CustomSectorListMem.getDefaultInstance());
            }

            public Builder clearSectorData() {
                RepeatedFieldBuilder sectorDataBuilder_ = this.sectorDataBuilder_;
                if (sectorDataBuilder_ == null) {
                    sectorData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00001000);
                    onChanged();
                } else {
                    sectorDataBuilder_.clear();
                }
                return this;
            }

            /**
             * Every builder of this type shares the one static descriptor held by the outer class.
             */
            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Data.internal_static_quote_QuoteData_descriptor;
            }

            /**
             * Without a field builder, the caller gets a read-only view of the internal list, not
             * a copy, so later adds through this builder show up in the returned list.
             */
            @Override
            public List<Brokerrow.BrokerRow>
            getBrokerRowDataList() {
                RepeatedFieldBuilder brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
                if (brokerRowDataBuilder_ == null) {
                    return Collections.unmodifiableList(brokerRowData_);
                } else {
                    return brokerRowDataBuilder_
                            .getMessageList();
                }
            }

            /**
             * Before a field builder exists this returns the stored message. Afterwards it may
             * return a live nested builder, so callers should only read from it.
             */
            @Override
            public Brokerrow.BrokerRowOrBuilder
            getBrokerRowDataOrBuilder(
                    int index) {
                RepeatedFieldBuilder brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
                if (brokerRowDataBuilder_ == null) {
                    return brokerRowData_.get(index);
                } else {
                    return (Brokerrow.BrokerRowOrBuilder) brokerRowDataBuilder_
                            .getMessageOrBuilder(index);
                }
            }

            /**
             * The branches are in the opposite order to the other accessors but choose the same
             * way. With a field builder, the list can hold a mix of messages and live builders.
             */
            @Override
            public List<? extends Brokerrow.BrokerRowOrBuilder>
            getBrokerRowDataOrBuilderList() {
                RepeatedFieldBuilder brokerRowDataBuilder_ = this.brokerRowDataBuilder_;
                if (brokerRowDataBuilder_ != null) {
                    return brokerRowDataBuilder_
                            .getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(brokerRowData_);
                }
            }
        }
    }
}
