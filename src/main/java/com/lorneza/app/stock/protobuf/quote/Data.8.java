package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import java.util.Collections;
import java.util.List;

public final class Data {

    /**
     * Quote payload message: thirteen repeated fields of different quote record kinds, plus a list
     * of instrument strings.
     */
    public static final class QuoteData extends GeneratedMessage
            implements QuoteDataOrBuilder {

        public List<Customsector.CustomSectorListMem> sectorData_;
        public List<Inststatus.InstStatus> instStatusData_;
        public LazyStringList instrumentData_;
        public List<Klineindicat.KlineIndicat> indicatData_;
        public List<Level2OuterClass.Level2> level2Data_;
        public List<Brokerrow.BrokerRow> brokerRowData_;
        public List<StaticOuterClass.Static> staticData_;
        public List<DynaOuterClass.Dyna> dynaData_;
        public List<MinOuterClass.Min> minData_;
        public List<TickOuterClass.Tick> tickData_;
        public List<StatisticsOuterClass.Statistics> statisticsData_;
        public List<KlineOuterClass.Kline> klineData_;
        public List<DynaOuterClass.Mmp> mmpData_;

        /**
         * Builder for QuoteData. Each repeated field lives either in its plain list or in its
         * RepeatedFieldBuilder, never both: once the field builder exists it owns the elements and
         * the list is no longer used, so every accessor below branches on whether the builder is
         * null.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<QuoteData.Builder>
                implements QuoteDataOrBuilder {

            /**
             * One bit per repeated field, 0x1 for dynaData_ up to 0x1000 for sectorData_. A set
             * bit marks the plain list as this builder's own mutable copy; a clear bit means it
             * may still be a shared or immutable list that has to be copied before writing.
             */
            public int bitField0_;

            public List<DynaOuterClass.Dyna> dynaData_ =
                    Collections.emptyList();

            public List<KlineOuterClass.Kline> klineData_ =
                    Collections.emptyList();

            public List<MinOuterClass.Min> minData_ =
                    Collections.emptyList();

            public List<TickOuterClass.Tick> tickData_ =
                    Collections.emptyList();

            public List<StatisticsOuterClass.Statistics> statisticsData_ =
                    Collections.emptyList();

            public List<DynaOuterClass.Mmp> mmpData_ =
                    Collections.emptyList();

            public List<StaticOuterClass.Static> staticData_ =
                    Collections.emptyList();

            public LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;

            public List<Inststatus.InstStatus> instStatusData_ =
                    Collections.emptyList();

            public List<Klineindicat.KlineIndicat> indicatData_ =
                    Collections.emptyList();

            public List<Level2OuterClass.Level2> level2Data_ =
                    Collections.emptyList();

            public List<Brokerrow.BrokerRow> brokerRowData_ =
                    Collections.emptyList();

            public List<Customsector.CustomSectorListMem> sectorData_ =
                    Collections.emptyList();

            public RepeatedFieldBuilder<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;

            public RepeatedFieldBuilder<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            public RepeatedFieldBuilder<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            public RepeatedFieldBuilder<TickOuterClass.Tick, TickOuterClass.Tick.Builder, TickOuterClass.TickOrBuilder> tickDataBuilder_;

            public RepeatedFieldBuilder<StatisticsOuterClass.Statistics, StatisticsOuterClass.Statistics.Builder, StatisticsOuterClass.StatisticsOrBuilder> statisticsDataBuilder_;

            public RepeatedFieldBuilder<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

            public RepeatedFieldBuilder<StaticOuterClass.Static, StaticOuterClass.Static.Builder, StaticOuterClass.StaticOrBuilder> staticDataBuilder_;

            public RepeatedFieldBuilder<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            public RepeatedFieldBuilder<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            public RepeatedFieldBuilder<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            public RepeatedFieldBuilder<Brokerrow.BrokerRow, Brokerrow.BrokerRow.Builder, Brokerrow.BrokerRowOrBuilder> brokerRowDataBuilder_;

            public RepeatedFieldBuilder<Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> sectorDataBuilder_;

            /**
             * Inserts an empty Static at position i and returns its builder. This forces the field
             * builder into existence, so from now on staticData_ is handled only through
             * staticDataBuilder_.
             */
            public StaticOuterClass.Static.Builder addStaticDataBuilder(int i) {
                return getStaticDataFieldBuilder().addBuilder(
                        i, StaticOuterClass.Static.getDefaultInstance());
            }

            /**
             * Same as addStaticDataBuilder, for statisticsData_. Calling it switches the field
             * over to its field builder for good.
             */
            public StatisticsOuterClass.Statistics.Builder addStatisticsDataBuilder(int i) {
                return getStatisticsDataFieldBuilder().addBuilder(
                        i, StatisticsOuterClass.Statistics.getDefaultInstance());
            }

            /**
             * Same as addStaticDataBuilder, for tickData_. Calling it switches the field over to
             * its field builder for good.
             */
            public TickOuterClass.Tick.Builder addTickDataBuilder(int i) {
                return getTickDataFieldBuilder().addBuilder(
                        i, TickOuterClass.Tick.getDefaultInstance());
            }

            /**
             * Resets every repeated field to empty. The bit masks here have to match the ones the
             * ensure...IsMutable methods check, or a later add could write into a list that is
             * still shared.
             */
            @Override
            public QuoteData.Builder clear() {
                super.clear();
                // When no field builder exists, the list is swapped back to the shared empty list
                // and its ownership bit cleared, so the next write copies into a fresh list
                // instead of mutating the shared one. When a field builder exists, it is cleared
                // in place and stays the owner of the field.
                if (dynaDataBuilder_ == null) {
                    dynaData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    dynaDataBuilder_.clear();
                }
                if (klineDataBuilder_ == null) {
                    klineData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    klineDataBuilder_.clear();
                }
                if (minDataBuilder_ == null) {
                    minData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    minDataBuilder_.clear();
                }
                if (tickDataBuilder_ == null) {
                    tickData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000008);
                } else {
                    tickDataBuilder_.clear();
                }
                if (statisticsDataBuilder_ == null) {
                    statisticsData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    statisticsDataBuilder_.clear();
                }
                if (mmpDataBuilder_ == null) {
                    mmpData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    mmpDataBuilder_.clear();
                }
                if (staticDataBuilder_ == null) {
                    staticData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000040);
                } else {
                    staticDataBuilder_.clear();
                }
                // instrumentData_ has no field builder, so it is always reset directly and its bit
                // 0x80 is always cleared.
                instrumentData_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000080);
                if (instStatusDataBuilder_ == null) {
                    instStatusData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000100);
                } else {
                    instStatusDataBuilder_.clear();
                }
                if (indicatDataBuilder_ == null) {
                    indicatData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000200);
                } else {
                    indicatDataBuilder_.clear();
                }
                if (level2DataBuilder_ == null) {
                    level2Data_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000400);
                } else {
                    level2DataBuilder_.clear();
                }
                if (brokerRowDataBuilder_ == null) {
                    brokerRowData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000800);
                } else {
                    brokerRowDataBuilder_.clear();
                }
                if (sectorDataBuilder_ == null) {
                    sectorData_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00001000);
                } else {
                    sectorDataBuilder_.clear();
                }
                return this;
            }

            public QuoteData.Builder addBrokerRowData(
                    int index, Brokerrow.BrokerRow value) {
                if (brokerRowDataBuilder_ == null) {
                    // Nulls are rejected up front on the plain-list path, so a null element never
                    // gets into the list and fails only at serialization. On the field-builder
                    // path, addMessage is left to check it.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // Must run before the add: a list that is still Collections.emptyList() or
                    // shared with a built message is unmodifiable or not owned here, and adding to
                    // it would throw or change data outside this builder.
                    ensureBrokerRowDataIsMutable();
                    // index must be between 0 and the current size, inclusive, otherwise List.add
                    // throws IndexOutOfBoundsException.
                    brokerRowData_.add(index, value);
                    // Tells the parent builder the contents changed, so that any cached built
                    // state is invalidated.
                    onChanged();
                } else {
                    brokerRowDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addDynaData(
                    int index, DynaOuterClass.Dyna value) {
                if (dynaDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureDynaDataIsMutable();
                    dynaData_.add(index, value);
                    onChanged();
                } else {
                    dynaDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addIndicatData(
                    int index, Klineindicat.KlineIndicat value) {
                if (indicatDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureIndicatDataIsMutable();
                    indicatData_.add(index, value);
                    onChanged();
                } else {
                    indicatDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addInstStatusData(
                    int index, Inststatus.InstStatus value) {
                if (instStatusDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInstStatusDataIsMutable();
                    instStatusData_.add(index, value);
                    onChanged();
                } else {
                    instStatusDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addKlineData(
                    int index, KlineOuterClass.Kline value) {
                if (klineDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureKlineDataIsMutable();
                    klineData_.add(index, value);
                    onChanged();
                } else {
                    klineDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addLevel2Data(
                    int index, Level2OuterClass.Level2 value) {
                if (level2DataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureLevel2DataIsMutable();
                    level2Data_.add(index, value);
                    onChanged();
                } else {
                    level2DataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addMinData(
                    int index, MinOuterClass.Min value) {
                if (minDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMinDataIsMutable();
                    minData_.add(index, value);
                    onChanged();
                } else {
                    minDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addMmpData(int index, DynaOuterClass.Mmp value) {
                if (mmpDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureMmpDataIsMutable();
                    mmpData_.add(index, value);
                    onChanged();
                } else {
                    mmpDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addSectorData(
                    int index, Customsector.CustomSectorListMem value) {
                if (sectorDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureSectorDataIsMutable();
                    sectorData_.add(index, value);
                    onChanged();
                } else {
                    sectorDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addStaticData(
                    int index, StaticOuterClass.Static value) {
                if (staticDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStaticDataIsMutable();
                    staticData_.add(index, value);
                    onChanged();
                } else {
                    staticDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addStatisticsData(
                    int index, StatisticsOuterClass.Statistics value) {
                if (statisticsDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureStatisticsDataIsMutable();
                    statisticsData_.add(index, value);
                    onChanged();
                } else {
                    statisticsDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            public QuoteData.Builder addTickData(
                    int index, TickOuterClass.Tick value) {
                if (tickDataBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureTickDataIsMutable();
                    tickData_.add(index, value);
                    onChanged();
                } else {
                    tickDataBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Copies the builder by building a partial message and merging it into a new one.
             * Required fields that are not set do not cause a failure here, because buildPartial
             * skips that check.
             */
            @Override
            public QuoteData.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            /**
             * If other is a QuoteData, the typed merge is used so repeated fields are appended
             * element by element. Any other Message goes through the generic reflective merge of
             * the superclass.
             */
            @Override
            public QuoteData.Builder mergeFrom(Message other) {
                if (other instanceof QuoteData) {
                    return mergeFrom((QuoteData) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * builderForValue.build() is called right away, so changes made to that builder
             * afterwards do not reach this field. index must name an existing element, or List.set
             * throws IndexOutOfBoundsException.
             */
            public QuoteData.Builder setBrokerRowData(
                    int index, Brokerrow.BrokerRow.Builder builderForValue) {
                if (brokerRowDataBuilder_ == null) {
                    // Makes a private copy first, for the same reason as in the add methods:
                    // List.set on a shared or empty list would throw or leak the change to other
                    // holders.
                    ensureBrokerRowDataIsMutable();
                    brokerRowData_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    brokerRowDataBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Replaces the element at index with a snapshot of builderForValue, taken when this
             * method is called.
             */
            public QuoteData.Builder setDynaData(int index, DynaOuterClass.Dyna.Builder builderForValue) {
                if (dynaDataBuilder_ == null) {
                    ensureDynaDataIsMutable();
                    dynaData_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    dynaDataBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Replaces the element at index with a snapshot of builderForValue. The index has to
             * be within the current size.
             */
            public QuoteData.Builder setIndicatData(
                    int index, Klineindicat.KlineIndicat.Builder builderForValue) {
                if (indicatDataBuilder_ == null) {
                    ensureIndicatDataIsMutable();
                    indicatData_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    indicatDataBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Replaces the element at index with a snapshot of builderForValue. The index has to
             * be within the current size.
             */
            public QuoteData.Builder setInstStatusData(
                    int index, Inststatus.InstStatus.Builder builderForValue) {
                if (instStatusDataBuilder_ == null) {
                    ensureInstStatusDataIsMutable();
                    instStatusData_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    instStatusDataBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Replaces the element at index with a snapshot of builderForValue. The index has to
             * be within the current size.
             */
            public QuoteData.Builder setKlineData(
                    int index, KlineOuterClass.Kline.Builder builderForValue) {
                if (klineDataBuilder_ == null) {
                    ensureKlineDataIsMutable();
                    klineData_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    klineDataBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Replaces the element at index with a snapshot of builderForValue. The index has to
             * be within the current size.
             */
            public QuoteData.Builder setLevel2Data(
                    int index, Level2OuterClass.Level2.Builder builderForValue) {
                if (level2DataBuilder_ == null) {
                    ensureLevel2DataIsMutable();
                    level2Data_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    level2DataBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }
        }
    }
}
