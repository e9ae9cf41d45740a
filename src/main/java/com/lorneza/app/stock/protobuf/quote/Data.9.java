package com.lorneza.app.stock.protobuf.quote;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.RepeatedFieldBuilder;
import java.util.Collections;
import java.util.List;

public final class Data {

  /**
   * Immutable message holding thirteen repeated lists of quote data: dyna, kline, min, tick,
   * statistics, mmp, static, instrument strings, instrument status, indicators, level2, broker
   * rows and sectors.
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
     * Mutable builder for QuoteData. Each message list is kept either as a plain list or, once
     * created, as a RepeatedFieldBuilder, never both at the same time.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
        implements QuoteDataOrBuilder {
      /**
       * Each low bit marks one repeated list as owned and mutable by this builder. 0x1 is
       * dynaData_ and the bits run through 0x1000 for sectorData_, in the order mergeFrom visits
       * them.
       */
      public int bitField0_;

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
       * Starts as a shared immutable empty list. It must be made mutable before any write.
       */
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

      /**
       * Starts as the shared empty string list. It must be made mutable before any write.
       */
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

      /**
       * Replaces the element at index with a message built from builderForValue. The index must
       * already exist, or List.set or the field builder fails. Later edits to builderForValue do
       * not reach the stored message, because build() is taken once here.
       */
      public Builder setMinData(
          int index, MinOuterClass.Min.Builder builderForValue) {
        // Exactly one of minData_ and minDataBuilder_ is in use at a time. Once the field builder
        // exists, writes must go through it, or they would be lost when the builder produces the
        // list.
        if (minDataBuilder_ == null) {
          // The list may be an empty shared list or one adopted from another message, so it has to
          // be made private before set.
          ensureMinDataIsMutable();
          minData_.set(index, builderForValue.build());
          // Listeners are told only on the plain-list path.
          onChanged();
        } else {
          minDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData: index must be in range, and builderForValue is built once at
       * this call.
       */
      public Builder setMmpData(
          int index, DynaOuterClass.Mmp.Builder builderForValue) {
        if (mmpDataBuilder_ == null) {
          ensureMmpDataIsMutable();
          mmpData_.set(index, builderForValue.build());
          onChanged();
        } else {
          mmpDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData for sectorData_. The index must be in range.
       */
      public Builder setSectorData(
          int index, 
          Customsector.CustomSectorListMem.Builder builderForValue) {
        if (sectorDataBuilder_ == null) {
          ensureSectorDataIsMutable();
          sectorData_.set(index, builderForValue.build());
          onChanged();
        } else {
          sectorDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData for staticData_. The index must be in range.
       */
      public Builder setStaticData(
          int index, StaticOuterClass.Static.Builder builderForValue) {
        if (staticDataBuilder_ == null) {
          ensureStaticDataIsMutable();
          staticData_.set(index, builderForValue.build());
          onChanged();
        } else {
          staticDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData for statisticsData_. The index must be in range.
       */
      public Builder setStatisticsData(
          int index, StatisticsOuterClass.Statistics.Builder builderForValue) {
        if (statisticsDataBuilder_ == null) {
          ensureStatisticsDataIsMutable();
          statisticsData_.set(index, builderForValue.build());
          onChanged();
        } else {
          statisticsDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Same rules as setMinData for tickData_. The index must be in range.
       */
      public Builder setTickData(
          int index, TickOuterClass.Tick.Builder builderForValue) {
        if (tickDataBuilder_ == null) {
          ensureTickDataIsMutable();
          tickData_.set(index, builderForValue.build());
          onChanged();
        } else {
          tickDataBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }

      /**
       * Appends every repeated list of other onto this builder's lists in field order, then merges
       * unknown fields. Lists in other that are empty leave the matching list here untouched, so
       * merging never removes entries.
       */
      public Builder mergeFrom(QuoteData other) {
        // Merging the default instance would add nothing, so the same builder is returned without
        // touching bits, lists or listeners.
        if (other == QuoteData.getDefaultInstance()) return this;
        if (dynaDataBuilder_ == null) {
          if (!other.dynaData_.isEmpty()) {
            if (dynaData_.isEmpty()) {
              // When this list is still empty, other's list is adopted as is instead of copied.
              // This makes merging cheap, but the list is now shared with an immutable message.
              dynaData_ = other.dynaData_;
              // Clearing bit 0x1 records that dynaData_ is not owned by this builder, so
              // ensureDynaDataIsMutable must copy it before any later add or set writes into the
              // shared list.
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureDynaDataIsMutable();
              dynaData_.addAll(other.dynaData_);
            }
            onChanged();
          }
        } else {
          if (!other.dynaData_.isEmpty()) {
            if (dynaDataBuilder_.isEmpty()) {
              // An empty field builder holds nothing worth keeping, so it is dropped and other's
              // list is adopted directly, as in the plain-list path.
              dynaDataBuilder_.dispose();
              dynaDataBuilder_ = null;
              dynaData_ = other.dynaData_;
              bitField0_ = (bitField0_ & ~0x00000001);
              // The field builder is rebuilt over the adopted list only when
              // QuoteData.access$2000() returns true; otherwise the builder stays null and later
              // edits go through the plain list.
              dynaDataBuilder_ = 
                QuoteData.access$2000() ? getDynaDataFieldBuilder() : null;
            } else {
              // A non-empty field builder keeps its own element builders, so other's messages are
              // appended to it. No onChanged call is made on this path.
              dynaDataBuilder_.addAllMessages(other.dynaData_);
            }
          }
        }
        if (klineDataBuilder_ == null) {
          if (!other.klineData_.isEmpty()) {
            if (klineData_.isEmpty()) {
              klineData_ = other.klineData_;
              // Bit 0x2 belongs to klineData_; the same share-then-copy-on-write rule applies as
              // for dynaData_.
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureKlineDataIsMutable();
              klineData_.addAll(other.klineData_);
            }
            onChanged();
          }
        } else {
          if (!other.klineData_.isEmpty()) {
            if (klineDataBuilder_.isEmpty()) {
              klineDataBuilder_.dispose();
              klineDataBuilder_ = null;
              klineData_ = other.klineData_;
              bitField0_ = (bitField0_ & ~0x00000002);
              klineDataBuilder_ = 
                QuoteData.access$2100() ? getKlineDataFieldBuilder() : null;
            } else {
              klineDataBuilder_.addAllMessages(other.klineData_);
            }
          }
        }
        if (minDataBuilder_ == null) {
          if (!other.minData_.isEmpty()) {
            if (minData_.isEmpty()) {
              minData_ = other.minData_;
              // Bit 0x4 belongs to minData_.
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureMinDataIsMutable();
              minData_.addAll(other.minData_);
            }
            onChanged();
          }
        } else {
          if (!other.minData_.isEmpty()) {
            if (minDataBuilder_.isEmpty()) {
              minDataBuilder_.dispose();
              minDataBuilder_ = null;
              minData_ = other.minData_;
              bitField0_ = (bitField0_ & ~0x00000004);
              minDataBuilder_ = 
                QuoteData.access$2200() ? getMinDataFieldBuilder() : null;
            } else {
              minDataBuilder_.addAllMessages(other.minData_);
            }
          }
        }
        if (tickDataBuilder_ == null) {
          if (!other.tickData_.isEmpty()) {
            if (tickData_.isEmpty()) {
              tickData_ = other.tickData_;
              // Bit 0x8 belongs to tickData_.
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureTickDataIsMutable();
              tickData_.addAll(other.tickData_);
            }
            onChanged();
          }
        } else {
          if (!other.tickData_.isEmpty()) {
            if (tickDataBuilder_.isEmpty()) {
              tickDataBuilder_.dispose();
              tickDataBuilder_ = null;
              tickData_ = other.tickData_;
              bitField0_ = (bitField0_ & ~0x00000008);
              tickDataBuilder_ = 
                QuoteData.access$2300() ? getTickDataFieldBuilder() : null;
            } else {
              tickDataBuilder_.addAllMessages(other.tickData_);
            }
          }
        }
        if (statisticsDataBuilder_ == null) {
          if (!other.statisticsData_.isEmpty()) {
            if (statisticsData_.isEmpty()) {
              statisticsData_ = other.statisticsData_;
              // Bit 0x10 belongs to statisticsData_.
              bitField0_ = (bitField0_ & ~0x00000010);
            } else {
              ensureStatisticsDataIsMutable();
              statisticsData_.addAll(other.statisticsData_);
            }
            onChanged();
          }
        } else {
          if (!other.statisticsData_.isEmpty()) {
            if (statisticsDataBuilder_.isEmpty()) {
              statisticsDataBuilder_.dispose();
              statisticsDataBuilder_ = null;
              statisticsData_ = other.statisticsData_;
              bitField0_ = (bitField0_ & ~0x00000010);
              statisticsDataBuilder_ = 
                QuoteData.access$2400() ? getStatisticsDataFieldBuilder() : null;
            } else {
              statisticsDataBuilder_.addAllMessages(other.statisticsData_);
            }
          }
        }
        if (mmpDataBuilder_ == null) {
          if (!other.mmpData_.isEmpty()) {
            if (mmpData_.isEmpty()) {
              mmpData_ = other.mmpData_;
              // Bit 0x20 belongs to mmpData_.
              bitField0_ = (bitField0_ & ~0x00000020);
            } else {
              ensureMmpDataIsMutable();
              mmpData_.addAll(other.mmpData_);
            }
            onChanged();
          }
        } else {
          if (!other.mmpData_.isEmpty()) {
            if (mmpDataBuilder_.isEmpty()) {
              mmpDataBuilder_.dispose();
              mmpDataBuilder_ = null;
              mmpData_ = other.mmpData_;
              bitField0_ = (bitField0_ & ~0x00000020);
              mmpDataBuilder_ = 
                QuoteData.access$2500() ? getMmpDataFieldBuilder() : null;
            } else {
              mmpDataBuilder_.addAllMessages(other.mmpData_);
            }
          }
        }
        if (staticDataBuilder_ == null) {
          if (!other.staticData_.isEmpty()) {
            if (staticData_.isEmpty()) {
              staticData_ = other.staticData_;
              // Bit 0x40 belongs to staticData_.
              bitField0_ = (bitField0_ & ~0x00000040);
            } else {
              ensureStaticDataIsMutable();
              staticData_.addAll(other.staticData_);
            }
            onChanged();
          }
        } else {
          if (!other.staticData_.isEmpty()) {
            if (staticDataBuilder_.isEmpty()) {
              staticDataBuilder_.dispose();
              staticDataBuilder_ = null;
              staticData_ = other.staticData_;
              bitField0_ = (bitField0_ & ~0x00000040);
              staticDataBuilder_ = 
                QuoteData.access$2600() ? getStaticDataFieldBuilder() : null;
            } else {
              staticDataBuilder_.addAllMessages(other.staticData_);
            }
          }
        }
        // instrumentData_ holds strings, so it has no field builder and only the plain-list path
        // exists. Bit 0x80 marks it as owned.
        if (!other.instrumentData_.isEmpty()) {
          if (instrumentData_.isEmpty()) {
            instrumentData_ = other.instrumentData_;
            bitField0_ = (bitField0_ & ~0x00000080);
          } else {
            ensureInstrumentDataIsMutable();
            instrumentData_.addAll(other.instrumentData_);
          }
          onChanged();
        }
        if (instStatusDataBuilder_ == null) {
          if (!other.instStatusData_.isEmpty()) {
            if (instStatusData_.isEmpty()) {
              instStatusData_ = other.instStatusData_;
              // Bit 0x100 belongs to instStatusData_.
              bitField0_ = (bitField0_ & ~0x00000100);
            } else {
              ensureInstStatusDataIsMutable();
              instStatusData_.addAll(other.instStatusData_);
            }
            onChanged();
          }
        } else {
          if (!other.instStatusData_.isEmpty()) {
            if (instStatusDataBuilder_.isEmpty()) {
              instStatusDataBuilder_.dispose();
              instStatusDataBuilder_ = null;
              instStatusData_ = other.instStatusData_;
              bitField0_ = (bitField0_ & ~0x00000100);
              instStatusDataBuilder_ = 
                QuoteData.access$2700() ? getInstStatusDataFieldBuilder() : null;
            } else {
              instStatusDataBuilder_.addAllMessages(other.instStatusData_);
            }
          }
        }
        if (indicatDataBuilder_ == null) {
          if (!other.indicatData_.isEmpty()) {
            if (indicatData_.isEmpty()) {
              indicatData_ = other.indicatData_;
              // Bit 0x200 belongs to indicatData_.
              bitField0_ = (bitField0_ & ~0x00000200);
            } else {
              ensureIndicatDataIsMutable();
              indicatData_.addAll(other.indicatData_);
            }
            onChanged();
          }
        } else {
          if (!other.indicatData_.isEmpty()) {
            if (indicatDataBuilder_.isEmpty()) {
              indicatDataBuilder_.dispose();
              indicatDataBuilder_ = null;
              indicatData_ = other.indicatData_;
              bitField0_ = (bitField0_ & ~0x00000200);
              indicatDataBuilder_ = 
                QuoteData.access$2800() ? getIndicatDataFieldBuilder() : null;
            } else {
              indicatDataBuilder_.addAllMessages(other.indicatData_);
            }
          }
        }
        if (level2DataBuilder_ == null) {
          if (!other.level2Data_.isEmpty()) {
            if (level2Data_.isEmpty()) {
              level2Data_ = other.level2Data_;
              // Bit 0x400 belongs to level2Data_.
              bitField0_ = (bitField0_ & ~0x00000400);
            } else {
              ensureLevel2DataIsMutable();
              level2Data_.addAll(other.level2Data_);
            }
            onChanged();
          }
        } else {
          if (!other.level2Data_.isEmpty()) {
            if (level2DataBuilder_.isEmpty()) {
              level2DataBuilder_.dispose();
              level2DataBuilder_ = null;
              level2Data_ = other.level2Data_;
              bitField0_ = (bitField0_ & ~0x00000400);
              level2DataBuilder_ = 
                QuoteData.access$2900() ? getLevel2DataFieldBuilder() : null;
            } else {
              level2DataBuilder_.addAllMessages(other.level2Data_);
            }
          }
        }
        if (brokerRowDataBuilder_ == null) {
          if (!other.brokerRowData_.isEmpty()) {
            if (brokerRowData_.isEmpty()) {
              brokerRowData_ = other.brokerRowData_;
              // Bit 0x800 belongs to brokerRowData_.
              bitField0_ = (bitField0_ & ~0x00000800);
            } else {
              ensureBrokerRowDataIsMutable();
              brokerRowData_.addAll(other.brokerRowData_);
            }
            onChanged();
          }
        } else {
          if (!other.brokerRowData_.isEmpty()) {
            if (brokerRowDataBuilder_.isEmpty()) {
              brokerRowDataBuilder_.dispose();
              brokerRowDataBuilder_ = null;
              brokerRowData_ = other.brokerRowData_;
              bitField0_ = (bitField0_ & ~0x00000800);
              brokerRowDataBuilder_ = 
                QuoteData.access$3000() ? getBrokerRowDataFieldBuilder() : null;
            } else {
              brokerRowDataBuilder_.addAllMessages(other.brokerRowData_);
            }
          }
        }
        if (sectorDataBuilder_ == null) {
          if (!other.sectorData_.isEmpty()) {
            if (sectorData_.isEmpty()) {
              sectorData_ = other.sectorData_;
              // Bit 0x1000 belongs to sectorData_, the highest bit used here. A new repeated field
              // needs its own unused bit, or two lists would share one ownership flag.
              bitField0_ = (bitField0_ & ~0x00001000);
            } else {
              ensureSectorDataIsMutable();
              sectorData_.addAll(other.sectorData_);
            }
            onChanged();
          }
        } else {
          if (!other.sectorData_.isEmpty()) {
            if (sectorDataBuilder_.isEmpty()) {
              sectorDataBuilder_.dispose();
              sectorDataBuilder_ = null;
              sectorData_ = other.sectorData_;
              bitField0_ = (bitField0_ & ~0x00001000);
              sectorDataBuilder_ = 
                QuoteData.access$3100() ? getSectorDataFieldBuilder() : null;
            } else {
              sectorDataBuilder_.addAllMessages(other.sectorData_);
            }
          }
        }
        // Unknown fields are merged after all known lists, so the fields of other that this class
        // does not model are kept.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Appends one built BrokerRow at the end of brokerRowData_. Adding an equal row twice keeps
       * both, and no duplicates are removed. Later changes to builderForValue are not seen.
       */
      public Builder addBrokerRowData(
          Brokerrow.BrokerRow.Builder builderForValue) {
        if (brokerRowDataBuilder_ == null) {
          // The list starts as a shared empty list and may be adopted by mergeFrom, so it is
          // copied before the add.
          ensureBrokerRowDataIsMutable();
          brokerRowData_.add(builderForValue.build());
          onChanged();
        } else {
          brokerRowDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * Appends one built Dyna to dynaData_, through the field builder when one exists, so the
       * list and builder views never diverge.
       */
      public Builder addDynaData(DynaOuterClass.Dyna.Builder builderForValue) {
        if (dynaDataBuilder_ == null) {
          ensureDynaDataIsMutable();
          dynaData_.add(builderForValue.build());
          onChanged();
        } else {
          dynaDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * Appends one built KlineIndicat to indicatData_. It uses the same list-or-builder rule as
       * the other add methods.
       */
      public Builder addIndicatData(
          Klineindicat.KlineIndicat.Builder builderForValue) {
        if (indicatDataBuilder_ == null) {
          ensureIndicatDataIsMutable();
          indicatData_.add(builderForValue.build());
          onChanged();
        } else {
          indicatDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }

      /**
       * Appends one built InstStatus to instStatusData_. It uses the same list-or-builder rule as
       * the other add methods.
       */
      public Builder addInstStatusData(
          Inststatus.InstStatus.Builder builderForValue) {
        if (instStatusDataBuilder_ == null) {
          ensureInstStatusDataIsMutable();
          instStatusData_.add(builderForValue.build());
          onChanged();
        } else {
          instStatusDataBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
    }
  }

}
