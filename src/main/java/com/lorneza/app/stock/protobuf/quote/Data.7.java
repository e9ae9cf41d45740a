package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.RepeatedFieldBuilder;
import java.util.Collections;
import java.util.List;

public final class Data {
    /**
     * Immutable message holding thirteen repeated quote fields; each list is filled once by
     * Builder.buildPartial and read-only from then on.
     */
    public static final class QuoteData extends
            GeneratedMessage implements
            QuoteDataOrBuilder {

        /**
         * Mutable builder for QuoteData. Each repeated field has a plain list, a bit in bitField0_
         * that says whether the builder owns a mutable copy of it, and, for message fields, an
         * optional field builder that takes over once created.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder> implements
                QuoteDataOrBuilder {

            public Builder() {
                // Lets the runtime create nested field builders eagerly when it is configured to;
                // otherwise they are made lazily on first access.
                maybeForceBuilderInitialization();
            }

            @Override
            public QuoteData build() {
                // buildPartial never checks required fields; build adds that check and throws
                // instead of returning a message that would fail to serialize as complete.
                QuoteData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public QuoteData buildPartial() {
                // The message takes its field lists from this builder below, so every repeated
                // field must be frozen before result is returned.
                QuoteData result = new QuoteData(this);
                // While no field builder exists the plain list is the source of truth; once one
                // exists it owns the elements and the plain list is stale, so the two paths must
                // never both be read.
                if (dynaDataBuilder_ == null) {
                    // Bit 0x1 set means dynaData_ is a private mutable copy owned by this builder;
                    // wrapping it read-only and clearing the bit hands that list to the message,
                    // so a later edit here must copy again instead of mutating the built message.
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        dynaData_ = Collections.unmodifiableList(dynaData_);
                        // Clearing the bit is what forces the next ensureDynaDataIsMutable to
                        // copy; leaving it set would let setDynaData write into a list the built
                        // message now shares.
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.dynaData_ = dynaData_;
                } else {
                    // The field builder builds every nested element and returns an immutable list,
                    // so no bit is touched on this path.
                    result.dynaData_ = dynaDataBuilder_.build();
                }
                if (klineDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                        klineData_ = Collections.unmodifiableList(klineData_);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.klineData_ = klineData_;
                } else {
                    result.klineData_ = klineDataBuilder_.build();
                }
                if (minDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) == 0x00000004)) {
                        minData_ = Collections.unmodifiableList(minData_);
                        bitField0_ = (bitField0_ & ~0x00000004);
                    }
                    result.minData_ = minData_;
                } else {
                    result.minData_ = minDataBuilder_.build();
                }
                if (tickDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000008) == 0x00000008)) {
                        tickData_ = Collections.unmodifiableList(tickData_);
                        bitField0_ = (bitField0_ & ~0x00000008);
                    }
                    result.tickData_ = tickData_;
                } else {
                    result.tickData_ = tickDataBuilder_.build();
                }
                if (statisticsDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000010) == 0x00000010)) {
                        statisticsData_ = Collections.unmodifiableList(statisticsData_);
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.statisticsData_ = statisticsData_;
                } else {
                    result.statisticsData_ = statisticsDataBuilder_.build();
                }
                if (mmpDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000020) == 0x00000020)) {
                        mmpData_ = Collections.unmodifiableList(mmpData_);
                        bitField0_ = (bitField0_ & ~0x00000020);
                    }
                    result.mmpData_ = mmpData_;
                } else {
                    result.mmpData_ = mmpDataBuilder_.build();
                }
                if (staticDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000040) == 0x00000040)) {
                        staticData_ = Collections.unmodifiableList(staticData_);
                        bitField0_ = (bitField0_ & ~0x00000040);
                    }
                    result.staticData_ = staticData_;
                } else {
                    result.staticData_ = staticDataBuilder_.build();
                }
                // instrumentData_ has no builder form, so only the mutable-bit check applies;
                // getUnmodifiableView wraps the same backing list rather than copying it, so the
                // built message must not be changed through the builder afterwards, which
                // ensureInstrumentDataIsMutable guarantees by copying first.
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    instrumentData_ = instrumentData_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000080);
                }
                result.instrumentData_ = instrumentData_;
                if (instStatusDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000100) == 0x00000100)) {
                        instStatusData_ = Collections.unmodifiableList(instStatusData_);
                        bitField0_ = (bitField0_ & ~0x00000100);
                    }
                    result.instStatusData_ = instStatusData_;
                } else {
                    result.instStatusData_ = instStatusDataBuilder_.build();
                }
                if (indicatDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000200) == 0x00000200)) {
                        indicatData_ = Collections.unmodifiableList(indicatData_);
                        bitField0_ = (bitField0_ & ~0x00000200);
                    }
                    result.indicatData_ = indicatData_;
                } else {
                    result.indicatData_ = indicatDataBuilder_.build();
                }
                if (level2DataBuilder_ == null) {
                    if (((bitField0_ & 0x00000400) == 0x00000400)) {
                        level2Data_ = Collections.unmodifiableList(level2Data_);
                        bitField0_ = (bitField0_ & ~0x00000400);
                    }
                    result.level2Data_ = level2Data_;
                } else {
                    result.level2Data_ = level2DataBuilder_.build();
                }
                if (brokerRowDataBuilder_ == null) {
                    if (((bitField0_ & 0x00000800) == 0x00000800)) {
                        brokerRowData_ = Collections.unmodifiableList(brokerRowData_);
                        bitField0_ = (bitField0_ & ~0x00000800);
                    }
                    result.brokerRowData_ = brokerRowData_;
                } else {
                    result.brokerRowData_ = brokerRowDataBuilder_.build();
                }
                if (sectorDataBuilder_ == null) {
                    if (((bitField0_ & 0x00001000) == 0x00001000)) {
                        sectorData_ = Collections.unmodifiableList(sectorData_);
                        bitField0_ = (bitField0_ & ~0x00001000);
                    }
                    result.sectorData_ = sectorData_;
                } else {
                    result.sectorData_ = sectorDataBuilder_.build();
                }
                // Called after all thirteen repeated fields have been handed to result, so
                // listeners are told only once the message is complete.
                onBuilt();
                return result;
            }

            @Override
            public QuoteData getDefaultInstanceForType() {
                return QuoteData.getDefaultInstance();
            }

            /**
             * One ownership bit per repeated field, from 0x1 for dynaData_ up to 0x1000 for
             * sectorData_, thirteen bits in all; a bit is set only while the matching list is a
             * mutable copy private to this builder.
             */
            public int bitField0_;

            /**
             * Starts as the shared empty list, which is immutable, so any write goes through
             * ensureDynaDataIsMutable first.
             */
            public List<DynaOuterClass.Dyna> dynaData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;

            /**
             * Replaces the element at index, which must already exist; an out-of-range index
             * throws from the list or field builder. A null value is rejected before the list is
             * touched, so a failed call leaves the field unchanged.
             */
            public QuoteData.Builder setDynaData(
                    int index, DynaOuterClass.Dyna value) {
                if (dynaDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // Copies the list before the first write so a list shared with a built message
                    // or the empty default is never mutated.
                    ensureDynaDataIsMutable();
                    dynaData_.set(index, value);
                    // Marks the builder dirty so a parent builder holding it learns of the change.
                    onChanged();
                } else {
                    // With a field builder present the change must go through it; writing
                    // dynaData_ here would be lost because buildPartial ignores the plain list on
                    // this path.
                    dynaDataBuilder_.setMessage(index, value);
                }
                return this;
            }
            /**
             * Inserts a default Dyna at index and returns its builder; edits to that builder show
             * up in the next build. Calling this moves the field to field-builder mode for good.
             */
            public DynaOuterClass.Dyna.Builder addDynaDataBuilder(
                    int index) {
                return getDynaDataFieldBuilder().addBuilder(
                        index, DynaOuterClass.Dyna.getDefaultInstance());
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x2.
             */
            public List<KlineOuterClass.Kline> klineData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            public QuoteData.Builder setKlineData(
                    int index, KlineOuterClass.Kline value) {
                if (klineDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureKlineDataIsMutable();
                    klineData_.set(index, value);
                    onChanged();
                } else {
                    klineDataBuilder_.setMessage(index, value);
                }
                return this;
            }
            public KlineOuterClass.Kline.Builder addKlineDataBuilder(
                    int index) {
                return getKlineDataFieldBuilder().addBuilder(
                        index, KlineOuterClass.Kline.getDefaultInstance());
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x4.
             */
            public List<MinOuterClass.Min> minData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            public QuoteData.Builder setMinData(
                    int index, MinOuterClass.Min value) {
                if (minDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMinDataIsMutable();
                    minData_.set(index, value);
                    onChanged();
                } else {
                    minDataBuilder_.setMessage(index, value);
                }
                return this;
            }
            public MinOuterClass.Min.Builder addMinDataBuilder(
                    int index) {
                return getMinDataFieldBuilder().addBuilder(
                        index, MinOuterClass.Min.getDefaultInstance());
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x8.
             */
            public List<TickOuterClass.Tick> tickData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;

            public QuoteData.Builder setTickData(
                    int index, TickOuterClass.Tick value) {
                if (tickDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureTickDataIsMutable();
                    tickData_.set(index, value);
                    onChanged();
                } else {
                    tickDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x10.
             */
            public List<StatisticsOuterClass.Statistics> statisticsData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;

            public QuoteData.Builder setStatisticsData(
                    int index, StatisticsOuterClass.Statistics value) {
                if (statisticsDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStatisticsDataIsMutable();
                    statisticsData_.set(index, value);
                    onChanged();
                } else {
                    statisticsDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x20.
             */
            public List<DynaOuterClass.Mmp> mmpData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

            public QuoteData.Builder setMmpData(
                    int index, DynaOuterClass.Mmp value) {
                if (mmpDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMmpDataIsMutable();
                    mmpData_.set(index, value);
                    onChanged();
                } else {
                    mmpDataBuilder_.setMessage(index, value);
                }
                return this;
            }
            public DynaOuterClass.Mmp.Builder addMmpDataBuilder(
                    int index) {
                return getMmpDataFieldBuilder().addBuilder(
                        index, DynaOuterClass.Mmp.getDefaultInstance());
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x40.
             */
            public List<StaticOuterClass.Static> staticData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;

            public QuoteData.Builder setStaticData(
                    int index, StaticOuterClass.Static value) {
                if (staticDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStaticDataIsMutable();
                    staticData_.set(index, value);
                    onChanged();
                } else {
                    staticDataBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Plain repeated string field with bit 0x80; it never has a field builder, so every
             * write goes through this list.
             */
            public LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;

            /**
             * Null is rejected because the list stores strings as given; the index must already
             * exist.
             */
            public QuoteData.Builder setInstrumentData(
                    int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureInstrumentDataIsMutable();
                instrumentData_.set(index, value);
                onChanged();
                return this;
            }


            /**
             * Same ownership scheme as dynaData_, with bit 0x100.
             */
            public List<Inststatus.InstStatus> instStatusData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            public QuoteData.Builder setInstStatusData(
                    int index, Inststatus.InstStatus value) {
                if (instStatusDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInstStatusDataIsMutable();
                    instStatusData_.set(index, value);
                    onChanged();
                } else {
                    instStatusDataBuilder_.setMessage(index, value);
                }
                return this;
            }
            public Inststatus.InstStatus.Builder addInstStatusDataBuilder(
                    int index) {
                return getInstStatusDataFieldBuilder().addBuilder(
                        index, Inststatus.InstStatus.getDefaultInstance());
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x200.
             */
            public List<Klineindicat.KlineIndicat> indicatData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            public QuoteData.Builder setIndicatData(
                    int index, Klineindicat.KlineIndicat value) {
                if (indicatDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureIndicatDataIsMutable();
                    indicatData_.set(index, value);
                    onChanged();
                } else {
                    indicatDataBuilder_.setMessage(index, value);
                }
                return this;
            }
            public Klineindicat.KlineIndicat.Builder addIndicatDataBuilder(
                    int index) {
                return getIndicatDataFieldBuilder().addBuilder(
                        index, Klineindicat.KlineIndicat.getDefaultInstance());
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x400.
             */
            public List<Level2OuterClass.Level2> level2Data_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            public QuoteData.Builder setLevel2Data(
                    int index, Level2OuterClass.Level2 value) {
                if (level2DataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureLevel2DataIsMutable();
                    level2Data_.set(index, value);
                    onChanged();
                } else {
                    level2DataBuilder_.setMessage(index, value);
                }
                return this;
            }
            public Level2OuterClass.Level2.Builder addLevel2DataBuilder(
                    int index) {
                return getLevel2DataFieldBuilder().addBuilder(
                        index, Level2OuterClass.Level2.getDefaultInstance());
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x800.
             */
            public List<Brokerrow.BrokerRow> brokerRowData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> brokerRowDataBuilder_;

            /**
             * Creating an element builder here switches brokerRowData_ to field-builder mode,
             * after which buildPartial takes its value from brokerRowDataBuilder_.
             */
            public Brokerrow.BrokerRow.Builder addBrokerRowDataBuilder(
                    int index) {
                return getBrokerRowDataFieldBuilder().addBuilder(
                        index, Brokerrow.BrokerRow.getDefaultInstance());
            }

            /**
             * Same ownership scheme as dynaData_, with bit 0x1000, the highest bit in use.
             */
            public List<Customsector.CustomSectorListMem> sectorData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> sectorDataBuilder_;

            public QuoteData.Builder setSectorData(
                    int index, Customsector.CustomSectorListMem value) {
                if (sectorDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSectorDataIsMutable();
                    sectorData_.set(index, value);
                    onChanged();
                } else {
                    sectorDataBuilder_.setMessage(index, value);
                }
                return this;
            }
            public Customsector.CustomSectorListMem.Builder addSectorDataBuilder(
                    int index) {
                return getSectorDataFieldBuilder().addBuilder(
                        index, Customsector.CustomSectorListMem.getDefaultInstance());
            }
        }

        /**
         * Set only by buildPartial; always either an unmodifiable wrapper or a list built by a
         * field builder, never the builder's own mutable copy.
         */
        public List<DynaOuterClass.Dyna> dynaData_;

        public List<KlineOuterClass.Kline> klineData_;

        public List<MinOuterClass.Min> minData_;

        public List<TickOuterClass.Tick> tickData_;

        public List<StatisticsOuterClass.Statistics> statisticsData_;

        public List<DynaOuterClass.Mmp> mmpData_;

        public List<StaticOuterClass.Static> staticData_;

        /**
         * Holds the read-only view made in buildPartial, never the builder's mutable list.
         */
        public LazyStringList instrumentData_;

        public List<Inststatus.InstStatus> instStatusData_;

        public List<Klineindicat.KlineIndicat> indicatData_;

        public List<Level2OuterClass.Level2> level2Data_;

        public List<Brokerrow.BrokerRow> brokerRowData_;

        public List<Customsector.CustomSectorListMem> sectorData_;

    }

}
