package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.ByteString;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.RepeatedFieldBuilder;
import java.util.Collections;
import java.util.List;

public final class Data {

    public static final class QuoteData extends
            com.google.protobuf.GeneratedMessage
            implements QuoteDataOrBuilder {
        /**
         * On the message these lists hold the parsed entries; the builder copies them when a
         * message is merged into it.
         */
        public List<Customsector.CustomSectorListMem> sectorData_;
        public List<Level2OuterClass.Level2> level2Data_;
        public List<Klineindicat.KlineIndicat> indicatData_;
        public List<Inststatus.InstStatus> instStatusData_;
        /**
         * Holds instrument entries as strings or raw bytes, converted on first access.
         */
        public LazyStringList instrumentData_;
        public List<DynaOuterClass.Mmp> mmpData_;
        public List<MinOuterClass.Min> minData_;
        public List<KlineOuterClass.Kline> klineData_;
        public List<DynaOuterClass.Dyna> dynaData_;

        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<QuoteData.Builder> implements
                QuoteDataOrBuilder {

            // Each repeated field is read from its plain list until its field builder has been created.
            public List<DynaOuterClass.Dyna> dynaData_ = Collections.emptyList();
            public List<KlineOuterClass.Kline> klineData_ = Collections.emptyList();
            public List<MinOuterClass.Min> minData_ = Collections.emptyList();
            public List<DynaOuterClass.Mmp> mmpData_ = Collections.emptyList();
            /**
             * Starts as the shared empty lazy string list, so it must be replaced by a fresh
             * mutable copy before any element is added.
             */
            public LazyStringList instrumentData_ = LazyStringArrayList.EMPTY;
            public List<Inststatus.InstStatus> instStatusData_ = Collections.emptyList();
            public List<Klineindicat.KlineIndicat> indicatData_ = Collections.emptyList();
            public List<Level2OuterClass.Level2> level2Data_ = Collections.emptyList();
            public List<Customsector.CustomSectorListMem> sectorData_ = Collections.emptyList();

            /**
             * Once created, this field builder owns the dyna entries and dynaData_ is no longer
             * read, so every accessor below checks it before falling back to the plain list.
             */
            public RepeatedFieldBuilder<DynaOuterClass.Dyna, DynaOuterClass.Dyna.Builder, DynaOuterClass.DynaOrBuilder> dynaDataBuilder_;

            @Override
            public List<DynaOuterClass.Dyna> getDynaDataList() {
                if (dynaDataBuilder_ == null) {
                    // The list is wrapped so callers cannot add or remove entries behind the
                    // builder; the wrapper is a view, so later changes to dynaData_ still show
                    // through it.
                    return java.util.Collections.unmodifiableList(dynaData_);
                } else {
                    return dynaDataBuilder_.getMessageList();
                }
            }

            @Override
            public DynaOuterClass.DynaOrBuilder getDynaDataOrBuilder(
                    int index) {
                if (dynaDataBuilder_ == null) {
                    // An index outside 0..size-1 throws IndexOutOfBoundsException from the list,
                    // the same as from the field builder branch.
                    return dynaData_.get(index);
                } else {
                    return dynaDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends DynaOuterClass.DynaOrBuilder>
            getDynaDataOrBuilderList() {
                // The check is written the other way round from the list getter, but the rule is
                // the same: the field builder wins whenever it exists.
                if (dynaDataBuilder_ != null) {
                    return dynaDataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(dynaData_);
                }
            }

            public RepeatedFieldBuilder<KlineOuterClass.Kline, KlineOuterClass.Kline.Builder, KlineOuterClass.KlineOrBuilder> klineDataBuilder_;

            @Override
            public List<KlineOuterClass.Kline> getKlineDataList() {
                if (klineDataBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(klineData_);
                } else {
                    return klineDataBuilder_.getMessageList();
                }
            }

            @Override
            public KlineOuterClass.Kline getKlineData(int index) {
                if (klineDataBuilder_ == null) {
                    return klineData_.get(index);
                } else {
                    // getMessage builds the entry at this index, so edits made through a nested
                    // builder show up in the returned message.
                    return klineDataBuilder_.getMessage(index);
                }
            }

            /**
             * Calling this creates the kline field builder if it is absent, and from then on
             * klineData_ is no longer consulted; the returned builder edits the entry in place.
             */
            public KlineOuterClass.Kline.Builder getKlineDataBuilder(int index) {
                return getKlineDataFieldBuilder().getBuilder(index);
            }

            /**
             * Like the single-entry version, this switches the field to builder mode; the returned
             * builders stay tied to this message builder.
             */
            public List<KlineOuterClass.Kline.Builder> getKlineDataBuilderList() {
                return getKlineDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getKlineDataCount() {
                if (klineDataBuilder_ == null) {
                    return klineData_.size();
                } else {
                    // Once the field builder exists the count comes from it, because klineData_
                    // may no longer match its contents.
                    return klineDataBuilder_.getCount();
                }
            }

            @Override
            public KlineOuterClass.KlineOrBuilder getKlineDataOrBuilder(
                    int index) {
                if (klineDataBuilder_ == null) {
                    return klineData_.get(index);
                } else {
                    // May return a live nested builder rather than a built message, so the result
                    // can change if that builder is edited later.
                    return klineDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends KlineOuterClass.KlineOrBuilder>
            getKlineDataOrBuilderList() {
                if (klineDataBuilder_ != null) {
                    return klineDataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(klineData_);
                }
            }

            public RepeatedFieldBuilder<MinOuterClass.Min, MinOuterClass.Min.Builder, MinOuterClass.MinOrBuilder> minDataBuilder_;

            @Override
            public List<MinOuterClass.Min> getMinDataList() {
                if (minDataBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(minData_);
                } else {
                    return minDataBuilder_.getMessageList();
                }
            }

            @Override
            public MinOuterClass.Min getMinData(int index) {
                if (minDataBuilder_ == null) {
                    return minData_.get(index);
                } else {
                    return minDataBuilder_.getMessage(index);
                }
            }

            /**
             * Forces the min field into builder mode; read the count and entries through the
             * getters after this, not from minData_.
             */
            public MinOuterClass.Min.Builder getMinDataBuilder(int index) {
                return getMinDataFieldBuilder().getBuilder(index);
            }

            public List<MinOuterClass.Min.Builder> getMinDataBuilderList() {
                return getMinDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getMinDataCount() {
                if (minDataBuilder_ == null) {
                    return minData_.size();
                } else {
                    return minDataBuilder_.getCount();
                }
            }

            @Override
            public MinOuterClass.MinOrBuilder getMinDataOrBuilder(
                    int index) {
                if (minDataBuilder_ == null) {
                    return minData_.get(index);
                } else {
                    return minDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends MinOuterClass.MinOrBuilder>
            getMinDataOrBuilderList() {
                if (minDataBuilder_ != null) {
                    return minDataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(minData_);
                }
            }

            public RepeatedFieldBuilder<DynaOuterClass.Mmp, DynaOuterClass.Mmp.Builder, DynaOuterClass.MmpOrBuilder> mmpDataBuilder_;

            @Override
            public List<DynaOuterClass.Mmp> getMmpDataList() {
                if (mmpDataBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(mmpData_);
                } else {
                    return mmpDataBuilder_.getMessageList();
                }
            }

            @Override
            public DynaOuterClass.Mmp getMmpData(int index) {
                if (mmpDataBuilder_ == null) {
                    return mmpData_.get(index);
                } else {
                    return mmpDataBuilder_.getMessage(index);
                }
            }

            /**
             * Forces the mmp field into builder mode; entries are then edited in place through the
             * returned builder.
             */
            public DynaOuterClass.Mmp.Builder getMmpDataBuilder(int index) {
                return getMmpDataFieldBuilder().getBuilder(index);
            }

            public List<DynaOuterClass.Mmp.Builder> getMmpDataBuilderList() {
                return getMmpDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getMmpDataCount() {
                if (mmpDataBuilder_ == null) {
                    return mmpData_.size();
                } else {
                    return mmpDataBuilder_.getCount();
                }
            }

            @Override
            public DynaOuterClass.MmpOrBuilder getMmpDataOrBuilder(
                    int index) {
                if (mmpDataBuilder_ == null) {
                    return mmpData_.get(index);
                } else {
                    return mmpDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends DynaOuterClass.MmpOrBuilder>
            getMmpDataOrBuilderList() {
                if (mmpDataBuilder_ != null) {
                    return mmpDataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(mmpData_);
                }
            }

            @Override
            public ProtocolStringList
            getInstrumentDataList() {
                // Callers get a read-only view, so the instrument strings can be changed only
                // through this builder.
                return instrumentData_.getUnmodifiableView();
            }

            @Override
            public int getInstrumentDataCount() {
                return instrumentData_.size();
            }

            @Override
            public String getInstrumentData(int index) {
                return instrumentData_.get(index);
            }

            @Override
            public ByteString
            getInstrumentDataBytes(int index) {
                // Returns the entry as UTF-8 bytes; the lazy list converts between String and
                // ByteString on demand, so either getter works whichever form was stored.
                return instrumentData_.getByteString(index);
            }

            public RepeatedFieldBuilder<Inststatus.InstStatus, Inststatus.InstStatus.Builder, Inststatus.InstStatusOrBuilder> instStatusDataBuilder_;

            @Override
            public List<Inststatus.InstStatus> getInstStatusDataList() {
                if (instStatusDataBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(instStatusData_);
                } else {
                    return instStatusDataBuilder_.getMessageList();
                }
            }

            @Override
            public Inststatus.InstStatus getInstStatusData(int index) {
                if (instStatusDataBuilder_ == null) {
                    return instStatusData_.get(index);
                } else {
                    return instStatusDataBuilder_.getMessage(index);
                }
            }

            /**
             * Forces the instrument status field into builder mode, the same way as the other
             * repeated message fields.
             */
            public Inststatus.InstStatus.Builder getInstStatusDataBuilder(int index) {
                return getInstStatusDataFieldBuilder().getBuilder(index);
            }

            public List<Inststatus.InstStatus.Builder> getInstStatusDataBuilderList() {
                return getInstStatusDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getInstStatusDataCount() {
                if (instStatusDataBuilder_ == null) {
                    return instStatusData_.size();
                } else {
                    return instStatusDataBuilder_.getCount();
                }
            }

            @Override
            public Inststatus.InstStatusOrBuilder getInstStatusDataOrBuilder(
                    int index) {
                if (instStatusDataBuilder_ == null) {
                    return instStatusData_.get(index);
                } else {
                    return instStatusDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends Inststatus.InstStatusOrBuilder>
            getInstStatusDataOrBuilderList() {
                if (instStatusDataBuilder_ != null) {
                    return instStatusDataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(instStatusData_);
                }
            }

            public RepeatedFieldBuilder<Klineindicat.KlineIndicat, Klineindicat.KlineIndicat.Builder, Klineindicat.KlineIndicatOrBuilder> indicatDataBuilder_;

            @Override
            public List<Klineindicat.KlineIndicat> getIndicatDataList() {
                if (indicatDataBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(indicatData_);
                } else {
                    return indicatDataBuilder_.getMessageList();
                }
            }

            @Override
            public Klineindicat.KlineIndicat getIndicatData(int index) {
                if (indicatDataBuilder_ == null) {
                    return indicatData_.get(index);
                } else {
                    return indicatDataBuilder_.getMessage(index);
                }
            }

            /**
             * Forces the indicator field into builder mode; indicatData_ is no longer read after
             * this.
             */
            public Klineindicat.KlineIndicat.Builder getIndicatDataBuilder(int index) {
                return getIndicatDataFieldBuilder().getBuilder(index);
            }

            public List<Klineindicat.KlineIndicat.Builder> getIndicatDataBuilderList() {
                return getIndicatDataFieldBuilder().getBuilderList();
            }

            @Override
            public int getIndicatDataCount() {
                if (indicatDataBuilder_ == null) {
                    return indicatData_.size();
                } else {
                    return indicatDataBuilder_.getCount();
                }
            }

            @Override
            public Klineindicat.KlineIndicatOrBuilder getIndicatDataOrBuilder(
                    int index) {
                if (indicatDataBuilder_ == null) {
                    return indicatData_.get(index);
                } else {
                    return indicatDataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends Klineindicat.KlineIndicatOrBuilder>
            getIndicatDataOrBuilderList() {
                if (indicatDataBuilder_ != null) {
                    return indicatDataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(indicatData_);
                }
            }

            public RepeatedFieldBuilder<Level2OuterClass.Level2, Level2OuterClass.Level2.Builder, Level2OuterClass.Level2OrBuilder> level2DataBuilder_;

            @Override
            public List<Level2OuterClass.Level2> getLevel2DataList() {
                if (level2DataBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(level2Data_);
                } else {
                    return level2DataBuilder_.getMessageList();
                }
            }

            @Override
            public Level2OuterClass.Level2 getLevel2Data(int index) {
                if (level2DataBuilder_ == null) {
                    return level2Data_.get(index);
                } else {
                    return level2DataBuilder_.getMessage(index);
                }
            }

            /**
             * Forces the level 2 field into builder mode; level2Data_ is no longer read after
             * this.
             */
            public Level2OuterClass.Level2.Builder getLevel2DataBuilder(int index) {
                return getLevel2DataFieldBuilder().getBuilder(index);
            }

            public List<Level2OuterClass.Level2.Builder> getLevel2DataBuilderList() {
                return getLevel2DataFieldBuilder().getBuilderList();
            }

            @Override
            public int getLevel2DataCount() {
                if (level2DataBuilder_ == null) {
                    return level2Data_.size();
                } else {
                    return level2DataBuilder_.getCount();
                }
            }

            @Override
            public Level2OuterClass.Level2OrBuilder getLevel2DataOrBuilder(
                    int index) {
                if (level2DataBuilder_ == null) {
                    return level2Data_.get(index);
                } else {
                    return level2DataBuilder_.getMessageOrBuilder(index);
                }
            }

            @Override
            public List<? extends Level2OuterClass.Level2OrBuilder>
            getLevel2DataOrBuilderList() {
                if (level2DataBuilder_ != null) {
                    return level2DataBuilder_.getMessageOrBuilderList();
                } else {
                    return java.util.Collections.unmodifiableList(level2Data_);
                }
            }

            /**
             * The sector field follows the same rule as the others: once this builder is set it
             * holds the entries and sectorData_ is ignored.
             */
            public RepeatedFieldBuilder<Customsector.CustomSectorListMem, Customsector.CustomSectorListMem.Builder, Customsector.CustomSectorListMemOrBuilder> sectorDataBuilder_;

            @Override
            public Customsector.CustomSectorListMem getSectorData(int index) {
                if (sectorDataBuilder_ == null) {
                    return sectorData_.get(index);
                } else {
                    return sectorDataBuilder_.getMessage(index);
                }
            }

            /**
             * Creates the sector field builder if it is absent, moving ownership of the entries
             * from sectorData_ to that builder.
             */
            public Customsector.CustomSectorListMem.Builder getSectorDataBuilder(int index) {
                return getSectorDataFieldBuilder().getBuilder(index);
            }

            /**
             * The returned builders are live: editing one changes what getSectorData returns for
             * that index.
             */
            public List<Customsector.CustomSectorListMem.Builder> getSectorDataBuilderList() {
                return getSectorDataFieldBuilder().getBuilderList();
            }
        }
    }
}
