package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.RepeatedFieldBuilder;
import java.util.Collections;
import java.util.List;

public final class Data
{
    public static final class QuoteData
            extends GeneratedMessage
            implements QuoteDataOrBuilder {
        public List<Brokerrow.BrokerRow> brokerRowData_;
        public List<KlineOuterClass.Kline> klineData_;
        public List<MinOuterClass.Min> minData_;
        public LazyStringList instrumentData_;
        public List<Customsector.CustomSectorListMem> sectorData_;
        public List<TickOuterClass.Tick> tickData_;
        public List<Klineindicat.KlineIndicat> indicatData_;
        public List<DynaOuterClass.Mmp> mmpData_;
        public List<Inststatus.InstStatus> instStatusData_;
        public List<StatisticsOuterClass.Statistics> statisticsData_;
        public List<DynaOuterClass.Dyna> dynaData_;
        public List<Level2OuterClass.Level2> level2Data_;
        public List<StaticOuterClass.Static> staticData_;

        /**
         * Each repeated message field lives in one of two forms: a plain list, or a
         * RepeatedFieldBuilder once one has been created. The ...Builder_ field being null means
         * the plain list is current. A non-null builder means the list field has been set to null.
         * The two must never both hold data.
         */
        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements QuoteDataOrBuilder {
            /**
             * Holds one bit per repeated field, set once that field's list is a private mutable
             * copy and not the shared empty default. Values shown: kline 0x2, min 0x4, tick 0x8,
             * statistics 0x10, mmp 0x20, static 0x40, instStatus 0x100, indicat 0x200, level2
             * 0x400, sector 0x1000.
             */
            public int bitField0_;
            /**
             * Starts as the shared immutable empty list, so a copy has to be made before the first
             * add. Adding to it directly would throw.
             */
            public List<DynaOuterClass.Dyna> dynaData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;
            public List<KlineOuterClass.Kline> klineData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;
            public List<MinOuterClass.Min> minData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;
            public List<TickOuterClass.Tick> tickData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;
            public List<StatisticsOuterClass.Statistics> statisticsData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;
            public List<DynaOuterClass.Mmp> mmpData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;
            public List<StaticOuterClass.Static> staticData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;
            /**
             * Starts as the shared empty instance, so it must be copied before any add, as for the
             * message lists.
             */
            public LazyStringList instrumentData_ =
                    LazyStringArrayList.EMPTY;
            public List<Inststatus.InstStatus> instStatusData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;
            public List<Klineindicat.KlineIndicat> indicatData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;
            public List<Level2OuterClass.Level2> level2Data_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;
            public List<Brokerrow.BrokerRow> brokerRowData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> brokerRowDataBuilder_;
            public List<Customsector.CustomSectorListMem> sectorData_ =
                    Collections.emptyList();
            public RepeatedFieldBuilder<Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> sectorDataBuilder_;

            /**
             * Appends every broker row, whichever form the field is in. In list mode the copy is
             * made first and listeners are told of the change. In builder mode the field builder
             * does both of these itself.
             */
            public Builder addAllBrokerRowData(Iterable<? extends Brokerrow.BrokerRow> values) {
                if (this.brokerRowDataBuilder_ == null) {
                    ensureBrokerRowDataIsMutable();
                    // AbstractMessageLite.Builder.addAll walks the given values into the list. An
                    // empty iterable leaves the list unchanged, but onChanged() is still called.
                    AbstractMessageLite.Builder.addAll(values, this.brokerRowData_);
                    onChanged();
                } else {
                    this.brokerRowDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllDynaData(Iterable<? extends DynaOuterClass.Dyna> values) {
                if (this.dynaDataBuilder_ == null) {
                    ensureDynaDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.dynaData_);
                    onChanged();
                } else {
                    this.dynaDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllIndicatData(Iterable<? extends Klineindicat.KlineIndicat> values) {
                if (this.indicatDataBuilder_ == null) {
                    ensureIndicatDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.indicatData_);
                    onChanged();
                } else {
                    this.indicatDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllInstStatusData(Iterable<? extends Inststatus.InstStatus> values) {
                if (this.instStatusDataBuilder_ == null) {
                    ensureInstStatusDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.instStatusData_);
                    onChanged();
                } else {
                    this.instStatusDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Instrument strings are always held as a list with no field builder, so there is no
             * branch here.
             */
            public Builder addAllInstrumentData(Iterable<String> values) {
                ensureInstrumentDataIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.instrumentData_);
                onChanged();
                return this;
            }

            public Builder addAllKlineData(Iterable<? extends KlineOuterClass.Kline> values) {
                if (this.klineDataBuilder_ == null) {
                    ensureKlineDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.klineData_);
                    onChanged();
                } else {
                    this.klineDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllLevel2Data(Iterable<? extends Level2OuterClass.Level2> values) {
                if (this.level2DataBuilder_ == null) {
                    ensureLevel2DataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.level2Data_);
                    onChanged();
                } else {
                    this.level2DataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllMinData(Iterable<? extends MinOuterClass.Min> values) {
                if (this.minDataBuilder_ == null) {
                    ensureMinDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.minData_);
                    onChanged();
                } else {
                    this.minDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllMmpData(Iterable<? extends DynaOuterClass.Mmp> values) {
                if (this.mmpDataBuilder_ == null) {
                    ensureMmpDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.mmpData_);
                    onChanged();
                } else {
                    this.mmpDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllSectorData(Iterable<? extends Customsector.CustomSectorListMem> values) {
                if (this.sectorDataBuilder_ == null) {
                    ensureSectorDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.sectorData_);
                    onChanged();
                } else {
                    this.sectorDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllStaticData(Iterable<? extends StaticOuterClass.Static> values) {
                if (this.staticDataBuilder_ == null) {
                    ensureStaticDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.staticData_);
                    onChanged();
                } else {
                    this.staticDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllStatisticsData(Iterable<? extends StatisticsOuterClass.Statistics> values) {
                if (this.statisticsDataBuilder_ == null) {
                    ensureStatisticsDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.statisticsData_);
                    onChanged();
                } else {
                    this.statisticsDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            public Builder addAllTickData(Iterable<? extends TickOuterClass.Tick> values) {
                if (this.tickDataBuilder_ == null) {
                    ensureTickDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.tickData_);
                    onChanged();
                } else {
                    this.tickDataBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * The null check exists only in list mode, because a plain list would accept null. In
             * builder mode, addMessage is left to reject it.
             */
            public Builder addBrokerRowData(Brokerrow.BrokerRow brokerRow) {
                if (this.brokerRowDataBuilder_ == null) {
                    if (brokerRow == null) {
                        throw new NullPointerException();
                    }
                    // The ensure step must come before add, or the add would hit the immutable
                    // empty default.
                    ensureBrokerRowDataIsMutable();
                    this.brokerRowData_.add(brokerRow);
                    onChanged();
                } else {
                    this.brokerRowDataBuilder_.addMessage(brokerRow);
                }
                return this;
            }

            /**
             * Forces builder mode for broker rows, then appends a new builder seeded from the
             * default instance. Edits made through the returned builder show up in this message.
             */
            public Brokerrow.BrokerRow.Builder addBrokerRowDataBuilder() {
                return (Brokerrow.BrokerRow.Builder) getBrokerRowDataFieldBuilder()
                        .addBuilder(Brokerrow.BrokerRow.getDefaultInstance());
            }

            /**
             * Null is rejected before anything changes, so a failed call leaves the list as it
             * was.
             */
            public Builder addDynaData(DynaOuterClass.Dyna dyna) {
                if (this.dynaDataBuilder_ == null) {
                    if (dyna == null) {
                        throw new NullPointerException();
                    }
                    ensureDynaDataIsMutable();
                    this.dynaData_.add(dyna);
                    onChanged();
                } else {
                    this.dynaDataBuilder_.addMessage(dyna);
                }
                return this;
            }

            /**
             * Calling this switches the dyna field to builder mode for good. Later adds go through
             * dynaDataBuilder_.
             */
            public DynaOuterClass.Dyna.Builder addDynaDataBuilder() {
                return (DynaOuterClass.Dyna.Builder) getDynaDataFieldBuilder()
                        .addBuilder(DynaOuterClass.Dyna.getDefaultInstance());
            }

            /**
             * In list mode a null indicator throws before the list is copied or changed.
             */
            public Builder addIndicatData(Klineindicat.KlineIndicat klineIndicat) {
                if (this.indicatDataBuilder_ == null) {
                    if (klineIndicat == null) {
                        throw new NullPointerException();
                    }
                    ensureIndicatDataIsMutable();
                    this.indicatData_.add(klineIndicat);
                    onChanged();
                } else {
                    this.indicatDataBuilder_.addMessage(klineIndicat);
                }
                return this;
            }

            /**
             * Switches the indicator field to builder mode for good, then appends a builder seeded
             * from the default instance.
             */
            public Klineindicat.KlineIndicat.Builder addIndicatDataBuilder() {
                return (Klineindicat.KlineIndicat.Builder) getIndicatDataFieldBuilder()
                        .addBuilder(Klineindicat.KlineIndicat.getDefaultInstance());
            }

            /**
             * In list mode a null status throws before the list is copied or changed.
             */
            public Builder addInstStatusData(Inststatus.InstStatus instStatus) {
                if (this.instStatusDataBuilder_ == null) {
                    if (instStatus == null) {
                        throw new NullPointerException();
                    }
                    ensureInstStatusDataIsMutable();
                    this.instStatusData_.add(instStatus);
                    onChanged();
                } else {
                    this.instStatusDataBuilder_.addMessage(instStatus);
                }
                return this;
            }

            /**
             * Switches the instrument-status field to builder mode for good, then appends a
             * builder seeded from the default instance.
             */
            public Inststatus.InstStatus.Builder addInstStatusDataBuilder() {
                return (Inststatus.InstStatus.Builder) getInstStatusDataFieldBuilder()
                        .addBuilder(Inststatus.InstStatus.getDefaultInstance());
            }

            /**
             * A null value throws before the list is copied, so a failed call changes nothing.
             */
            public Builder addInstrumentData(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInstrumentDataIsMutable();
                this.instrumentData_.add(value);
                onChanged();
                return this;
            }

            /**
             * Stores the raw bytes as one entry. LazyStringList keeps them in that form until the
             * entry is read as a String.
             */
            public Builder addInstrumentDataBytes(ByteString bytes) {
                if (bytes == null) {
                    throw new NullPointerException();
                }
                ensureInstrumentDataIsMutable();
                this.instrumentData_.add(bytes);
                onChanged();
                return this;
            }

            /**
             * Switches the kline-indicator list from plain-list mode to nested-builder mode, once.
             * The list is handed to the field builder and the field is set to null, so after this
             * call only indicatDataBuilder_ holds the data. Every method that checks
             * indicatDataBuilder_ == null must never touch indicatData_ afterwards. Bit 0x200
             * (512) of bitField0_ tells the builder whether the list is already a private mutable
             * copy.
             */
            private RepeatedFieldBuilder<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> getIndicatDataFieldBuilder() {
                if (this.indicatDataBuilder_ == null) {
                    // isClean() is passed so the field builder knows whether change notices must
                    // go up to the parent builder.
                    this.indicatDataBuilder_ =
                            new RepeatedFieldBuilder(this.indicatData_, (this.bitField0_ & 0x200) == 512,
                                    getParentForChildren(), isClean());
                    // Nulling the list is what makes the builder the single owner. Reading
                    // indicatData_ after this point gives null.
                    this.indicatData_ = null;
                }
                return this.indicatDataBuilder_;
            }

            /**
             * Same one-way switch for the instrument-status list. Bit 0x100 (256) marks it as
             * already mutable. After the switch, instStatusData_ is null.
             */
            private RepeatedFieldBuilder<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> getInstStatusDataFieldBuilder() {
                if (this.instStatusDataBuilder_ == null) {
                    this.instStatusDataBuilder_ =
                            new RepeatedFieldBuilder(this.instStatusData_, (this.bitField0_ & 0x100) == 256,
                                    getParentForChildren(), isClean());
                    this.instStatusData_ = null;
                }
                return this.instStatusDataBuilder_;
            }

            /**
             * Same one-way switch for the kline list, using bit 0x2. After the switch, klineData_
             * is null.
             */
            private RepeatedFieldBuilder<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> getKlineDataFieldBuilder() {
                if (this.klineDataBuilder_ == null) {
                    this.klineDataBuilder_ =
                            new RepeatedFieldBuilder(this.klineData_, (this.bitField0_ & 0x2) == 2,
                                    getParentForChildren(), isClean());
                    this.klineData_ = null;
                }
                return this.klineDataBuilder_;
            }

            /**
             * Same one-way switch for the level-2 list, using bit 0x400 (1024). After the switch,
             * level2Data_ is null.
             */
            private RepeatedFieldBuilder<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> getLevel2DataFieldBuilder() {
                if (this.level2DataBuilder_ == null) {
                    this.level2DataBuilder_ =
                            new RepeatedFieldBuilder(this.level2Data_, (this.bitField0_ & 0x400) == 1024,
                                    getParentForChildren(), isClean());
                    this.level2Data_ = null;
                }
                return this.level2DataBuilder_;
            }

            /**
             * Same one-way switch for the minute list, using bit 0x4. After the switch, minData_
             * is null.
             */
            private RepeatedFieldBuilder<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> getMinDataFieldBuilder() {
                if (this.minDataBuilder_ == null) {
                    this.minDataBuilder_ =
                            new RepeatedFieldBuilder(this.minData_, (this.bitField0_ & 0x4) == 4,
                                    getParentForChildren(), isClean());
                    this.minData_ = null;
                }
                return this.minDataBuilder_;
            }

            /**
             * Same one-way switch for the mmp list, using bit 0x20 (32). After the switch,
             * mmpData_ is null.
             */
            private RepeatedFieldBuilder<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> getMmpDataFieldBuilder() {
                if (this.mmpDataBuilder_ == null) {
                    this.mmpDataBuilder_ =
                            new RepeatedFieldBuilder(this.mmpData_, (this.bitField0_ & 0x20) == 32,
                                    getParentForChildren(), isClean());
                    this.mmpData_ = null;
                }
                return this.mmpDataBuilder_;
            }

            /**
             * Same one-way switch for the sector list, using bit 0x1000 (4096). After the switch,
             * sectorData_ is null.
             */
            private RepeatedFieldBuilder<Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> getSectorDataFieldBuilder() {
                if (this.sectorDataBuilder_ == null) {
                    this.sectorDataBuilder_ =
                            new RepeatedFieldBuilder(this.sectorData_, (this.bitField0_ & 0x1000) == 4096,
                                    getParentForChildren(), isClean());
                    this.sectorData_ = null;
                }
                return this.sectorDataBuilder_;
            }

            /**
             * Same one-way switch for the static list, using bit 0x40 (64). After the switch,
             * staticData_ is null.
             */
            private RepeatedFieldBuilder<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> getStaticDataFieldBuilder() {
                if (this.staticDataBuilder_ == null) {
                    this.staticDataBuilder_ =
                            new RepeatedFieldBuilder(this.staticData_, (this.bitField0_ & 0x40) == 64,
                                    getParentForChildren(), isClean());
                    this.staticData_ = null;
                }
                return this.staticDataBuilder_;
            }

            /**
             * Same one-way switch for the statistics list, using bit 0x10 (16). After the switch,
             * statisticsData_ is null.
             */
            private RepeatedFieldBuilder<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> getStatisticsDataFieldBuilder() {
                if (this.statisticsDataBuilder_ == null) {
                    this.statisticsDataBuilder_ =
                            new RepeatedFieldBuilder(this.statisticsData_, (this.bitField0_ & 0x10) == 16,
                                    getParentForChildren(), isClean());
                    this.statisticsData_ = null;
                }
                return this.statisticsDataBuilder_;
            }

            /**
             * Same one-way switch for the tick list, using bit 0x8. After the switch, tickData_ is
             * null.
             */
            private RepeatedFieldBuilder<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> getTickDataFieldBuilder() {
                if (this.tickDataBuilder_ == null) {
                    this.tickDataBuilder_ =
                            new RepeatedFieldBuilder(this.tickData_, (this.bitField0_ & 0x8) == 8,
                                    getParentForChildren(), isClean());
                    this.tickData_ = null;
                }
                return this.tickDataBuilder_;
            }

            /**
             * When the check on QuoteData is true, every repeated message field is moved into
             * field-builder mode up front. After that, every add method takes its builder branch
             * and none of the plain list fields is used again. The instrument strings have no
             * field builder, so they stay a plain list.
             */
            private void maybeForceBuilderInitialization() {
                if (Data.QuoteData.access$500()) {
                    getDynaDataFieldBuilder();
                    getKlineDataFieldBuilder();
                    getMinDataFieldBuilder();
                    getTickDataFieldBuilder();
                    getStatisticsDataFieldBuilder();
                    getMmpDataFieldBuilder();
                    getStaticDataFieldBuilder();
                    getInstStatusDataFieldBuilder();
                    getIndicatDataFieldBuilder();
                    getLevel2DataFieldBuilder();
                    getBrokerRowDataFieldBuilder();
                    getSectorDataFieldBuilder();
                }
            }
        }
    }
}
