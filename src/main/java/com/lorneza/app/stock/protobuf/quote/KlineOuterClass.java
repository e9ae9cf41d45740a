/*
 * Defines one market-data record, Kline, with nine optional numeric fields and how to convert it
 * to and from the protocol buffers wire format. Bytes enter through PARSER, whose stream
 * constructor reads tag after tag, stores each known value and sets a matching presence bit in
 * bitField0_. Code that builds a record fills a Builder through its setters, and buildPartial
 * copies the values and presence bits into a new Kline. writeTo and getSerializedSize then emit
 * only the fields whose bit is set, followed by any unknown fields kept from parsing. The outer
 * static block builds the file descriptor, which getDescriptor and the reflective field accessor
 * table both depend on, so it runs at class load before any of them is used.
 */
package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder class that groups the Kline message type with the static descriptor and accessor table
 * shared by Kline and its Builder.
 */
public final class KlineOuterClass {
  /**
   * Adds nothing to the registry because the body is empty, so any registry, including an empty
   * one, can be passed.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Read-only view shared by Kline and its Builder, so code that only reads a record can accept
   * either. Each field has a has/get pair: has tells whether the value was set or parsed, and get
   * returns 0 when it was not, so a stored 0 and a missing field can be told apart only through
   * has.
   */
  public interface KlineOrBuilder
      extends MessageOrBuilder {

    // optional int64 TradingDay = 1;
    boolean hasTradingDay();
    long getTradingDay();

    // optional int64 Time = 2;
    boolean hasTime();
    long getTime();

    // optional double High = 3;
    boolean hasHigh();
    double getHigh();

    // optional double Open = 4;
    boolean hasOpen();
    double getOpen();

    // optional double Low = 5;
    boolean hasLow();
    double getLow();

    // optional double Close = 6;
    boolean hasClose();
    double getClose();

    // optional int64 Volume = 7;
    boolean hasVolume();
    long getVolume();

    // optional double Amount = 8;
    boolean hasAmount();
    double getAmount();

    // optional int64 TickCount = 9;
    boolean hasTickCount();
    long getTickCount();
  }
  /**
   * Each presence bit in bitField0_ is bit (n - 1) for field number n, so TradingDay (1) uses 0x1
   * and TickCount (9) uses 0x100.
   */
  public static final class Kline extends
      GeneratedMessage
      implements KlineOrBuilder {
    // Use Kline.newBuilder() to construct.
    private Kline(GeneratedMessage.Builder<?> builder) {
      // Takes the unknown fields collected by the builder, so tags the builder received from
      // merged messages survive into the built record.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only to create defaultInstance in the static block. Field values keep Java defaults
     * until initFields runs there, and the unknown set starts empty.
     */
    public Kline(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Assigned once in the static block at the end of the class; all nine values are 0 and no
     * presence bit is set.
     */
    public static final Kline defaultInstance;
    public static Kline getDefaultInstance() {
      return defaultInstance;
    }

    public Kline getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds every field whose tag matched no case while parsing; writeTo writes them back and
     * getSerializedSize counts them, so unknown data survives a parse-and-write round trip.
     */
    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Kline(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Zeroes every value first, so any field absent from the input reads as 0 and has no
      // presence bit.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 once the input is exhausted, which the case 0 branch treats as the
          // end of the message.
          int tag = input.readTag();
          // Each tag is (field number << 3) | wire type. For example, 8 = 1 << 3 | 0 is TradingDay
          // as a varint, and 25 = 3 << 3 | 1 is High as a fixed 64-bit value. A known field number
          // arriving with another wire type, such as High with tag 24, matches no case and is kept
          // as an unknown field.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField returns false for an end-group tag; the loop stops there instead
              // of reading past the group's end.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // If a field appears more than once, each later value overwrites the earlier one and
              // the presence bit simply stays set, so the last value wins.
              bitField0_ |= 0x00000001;
              tradingDay_ = input.readInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              time_ = input.readInt64();
              break;
            }
            case 25: {
              bitField0_ |= 0x00000004;
              high_ = input.readDouble();
              break;
            }
            case 33: {
              bitField0_ |= 0x00000008;
              open_ = input.readDouble();
              break;
            }
            case 41: {
              bitField0_ |= 0x00000010;
              low_ = input.readDouble();
              break;
            }
            case 49: {
              bitField0_ |= 0x00000020;
              close_ = input.readDouble();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              volume_ = input.readInt64();
              break;
            }
            case 65: {
              bitField0_ |= 0x00000080;
              amount_ = input.readDouble();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              tickCount_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled record to the exception, so Builder.mergeFrom can still merge
        // the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is rethrown as a parse exception that carries the same partial
        // record.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on both success and failure, so even a partial record carries the unknown fields
        // read up to the point of failure.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return KlineOuterClass.internal_static_quote_Kline_descriptor;
    }

    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table is bound to Kline and Builder on first use and reused afterwards;
      // reflective reads and writes through the descriptor go through it.
      return KlineOuterClass.internal_static_quote_Kline_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Kline.class, Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom overload goes through this parser, and
     * parsePartialFrom builds each record with the stream constructor above.
     */
    public static Parser<Kline> PARSER =
        new AbstractParser<Kline>() {
      public Kline parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Kline(input, extensionRegistry);
      }
    };

    @Override
    public Parser<Kline> getParserForType() {
      return PARSER;
    }

    /**
     * Presence bits for the nine fields. For example, 0x5 means TradingDay (0x1) and High (0x4)
     * were present and every other field reads as 0.
     */
    public int bitField0_;
    // optional int64 TradingDay = 1;
    public static final int TRADINGDAY_FIELD_NUMBER = 1;
    public long tradingDay_;
    public boolean hasTradingDay() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when the field is absent, because initFields or the default instance left it at
     * zero.
     */
    public long getTradingDay() {
      return tradingDay_;
    }

    // optional int64 Time = 2;
    public static final int TIME_FIELD_NUMBER = 2;
    public long time_;
    public boolean hasTime() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getTime() {
      return time_;
    }

    // optional double High = 3;
    public static final int HIGH_FIELD_NUMBER = 3;
    public double high_;
    public boolean hasHigh() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public double getHigh() {
      return high_;
    }

    // optional double Open = 4;
    public static final int OPEN_FIELD_NUMBER = 4;
    public double open_;
    public boolean hasOpen() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public double getOpen() {
      return open_;
    }

    // optional double Low = 5;
    public static final int LOW_FIELD_NUMBER = 5;
    public double low_;
    public boolean hasLow() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public double getLow() {
      return low_;
    }

    // optional double Close = 6;
    public static final int CLOSE_FIELD_NUMBER = 6;
    public double close_;
    public boolean hasClose() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public double getClose() {
      return close_;
    }

    // optional int64 Volume = 7;
    public static final int VOLUME_FIELD_NUMBER = 7;
    public long volume_;
    public boolean hasVolume() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public long getVolume() {
      return volume_;
    }

    // optional double Amount = 8;
    public static final int AMOUNT_FIELD_NUMBER = 8;
    public double amount_;
    public boolean hasAmount() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public double getAmount() {
      return amount_;
    }

    // optional int64 TickCount = 9;
    public static final int TICKCOUNT_FIELD_NUMBER = 9;
    public long tickCount_;
    public boolean hasTickCount() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public long getTickCount() {
      return tickCount_;
    }

    /**
     * Gives every field its zero default. Both the stream constructor and the static block call it
     * before anything else touches the values.
     */
    private void initFields() {
      tradingDay_ = 0L;
      time_ = 0L;
      high_ = 0D;
      open_ = 0D;
      low_ = 0D;
      close_ = 0D;
      volume_ = 0L;
      amount_ = 0D;
      tickCount_ = 0L;
    }
    /**
     * Caches the result of isInitialized, where -1 means not yet checked, 1 means true and 0 means
     * false. The check has nothing to verify, so the first call stores 1 and every call returns
     * true.
     */
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * getSerializedSize runs first so the size is computed and cached before any bytes are
     * written. Fields are then written in ascending field-number order, with unknown fields last.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, high_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, open_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, low_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeDouble(6, close_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, volume_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeDouble(8, amount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt64(9, tickCount_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; the first call stores the total and later calls return it
     * unchanged.
     */
    public int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each int64 field costs one tag byte plus its varint length. For example, 300 takes 1 + 2 =
      // 3 bytes, while any negative value takes 1 + 10 = 11. Each double field always takes 1 + 8
      // = 9 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(2, time_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeDoubleSize(3, high_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeDoubleSize(4, open_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeDoubleSize(5, low_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeDoubleSize(6, close_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeInt64Size(7, volume_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeDoubleSize(8, amount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeInt64Size(9, tickCount_);
      }
      // Unknown fields are counted too, because writeTo emits them after the known ones.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fixed version number for Java serialization, which goes through writeReplace.
     */
    public static final long serialVersionUID = 0L;
    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      // Delegates to GeneratedMessage, which hands Java serialization a replacement object that
      // holds the record in wire form.
      return super.writeReplace();
    }

    /**
     * The parseFrom overloads all delegate to PARSER, which rejects a record that fails
     * isInitialized. Since isInitialized is always true here, only malformed bytes cause a
     * failure.
     */
    public static Kline parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Kline parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Kline parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Kline parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Kline parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Kline parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several records can share
     * one stream. The library returns null when the stream is already at its end.
     */
    public static Kline parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Kline parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Kline parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Kline parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields the prototype marks as present, plus its unknown fields.
     */
    public static Builder newBuilder(Kline prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      // A builder created with a parent reports its changes through onChanged, so the enclosing
      // builder learns that it changed.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of Kline that keeps its own values and presence bits. The build methods
     * copy these into a new record, so changing the builder afterwards does not alter records
     * already built.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements KlineOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return KlineOuterClass.internal_static_quote_Kline_descriptor;
      }

      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return KlineOuterClass.internal_static_quote_Kline_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Kline.class, Builder.class);
      }

      // Construct using com.lorneza.app.stock.protobuf.quote.KlineOuterClass.Kline.newBuilder()
      public Builder() {
        // maybeForceBuilderInitialization has an empty branch, so constructing a builder does
        // nothing beyond the superclass setup.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      public static Builder create() {
        return new Builder();
      }

      /**
       * Resets every value to 0 and clears all nine presence bits after the superclass clears
       * shared state such as unknown fields.
       */
      public Builder clear() {
        super.clear();
        tradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        time_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        high_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        open_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        low_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        close_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000020);
        volume_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        amount_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000080);
        tickCount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      /**
       * Goes through buildPartial and mergeFrom, so the copy keeps only the present fields and the
       * unknown fields.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return KlineOuterClass.internal_static_quote_Kline_descriptor;
      }

      public Kline getDefaultInstanceForType() {
        return Kline.getDefaultInstance();
      }

      /**
       * isInitialized always returns true, so this never throws here and behaves like
       * buildPartial.
       */
      public Kline build() {
        Kline result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Values are copied whether set or not, but a presence bit is copied only where it is set.
       * An unset field therefore arrives as its current builder value and reads as absent. onBuilt
       * is called after the copy.
       */
      public Kline buildPartial() {
        Kline result = new Kline(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.tradingDay_ = tradingDay_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.time_ = time_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.high_ = high_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.open_ = open_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.low_ = low_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.close_ = close_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.volume_ = volume_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.tickCount_ = tickCount_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * A Kline goes through the typed merge below; any other Message is merged reflectively by
       * the superclass, field by field through the descriptor.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof Kline) {
          return mergeFrom((Kline)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(Kline other) {
        // The default instance carries no values or unknown fields, so merging it would change
        // nothing.
        if (other == Kline.getDefaultInstance()) return this;
        // Only present fields overwrite. For example, if the builder holds High = 10 and other has
        // only Low = 9, the result keeps High = 10 and gains Low = 9.
        if (other.hasTradingDay()) {
          setTradingDay(other.getTradingDay());
        }
        if (other.hasTime()) {
          setTime(other.getTime());
        }
        if (other.hasHigh()) {
          setHigh(other.getHigh());
        }
        if (other.hasOpen()) {
          setOpen(other.getOpen());
        }
        if (other.hasLow()) {
          setLow(other.getLow());
        }
        if (other.hasClose()) {
          setClose(other.getClose());
        }
        if (other.hasVolume()) {
          setVolume(other.getVolume());
        }
        if (other.hasAmount()) {
          setAmount(other.getAmount());
        }
        if (other.hasTickCount()) {
          setTickCount(other.getTickCount());
        }
        // Unknown fields from other are merged into the builder's own unknown fields, so none are
        // lost.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * If parsing fails, the finally block still merges the partial record taken from the
       * exception before it propagates. The builder therefore keeps whatever fields were read
       * before the error.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Kline parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Kline) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits for the builder's values, using the same bit per field as Kline.
       */
      public int bitField0_;

      // optional int64 TradingDay = 1;
      public long tradingDay_ ;
      public boolean hasTradingDay() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public long getTradingDay() {
        return tradingDay_;
      }
      /**
       * Sets the presence bit even for 0, so an explicit 0 is written out. onChanged notifies a
       * parent builder, if there is one.
       */
      public Builder setTradingDay(long value) {
        bitField0_ |= 0x00000001;
        tradingDay_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the presence bit and resets the value to 0, so the field is left out of the next
       * build's output.
       */
      public Builder clearTradingDay() {
        bitField0_ = (bitField0_ & ~0x00000001);
        tradingDay_ = 0L;
        onChanged();
        return this;
      }

      // optional int64 Time = 2;
      public long time_ ;
      public boolean hasTime() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public long getTime() {
        return time_;
      }
      public Builder setTime(long value) {
        bitField0_ |= 0x00000002;
        time_ = value;
        onChanged();
        return this;
      }
      public Builder clearTime() {
        bitField0_ = (bitField0_ & ~0x00000002);
        time_ = 0L;
        onChanged();
        return this;
      }

      // optional double High = 3;
      public double high_ ;
      public boolean hasHigh() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public double getHigh() {
        return high_;
      }
      public Builder setHigh(double value) {
        bitField0_ |= 0x00000004;
        high_ = value;
        onChanged();
        return this;
      }
      public Builder clearHigh() {
        bitField0_ = (bitField0_ & ~0x00000004);
        high_ = 0D;
        onChanged();
        return this;
      }

      // optional double Open = 4;
      public double open_ ;
      public boolean hasOpen() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public double getOpen() {
        return open_;
      }
      public Builder setOpen(double value) {
        bitField0_ |= 0x00000008;
        open_ = value;
        onChanged();
        return this;
      }
      public Builder clearOpen() {
        bitField0_ = (bitField0_ & ~0x00000008);
        open_ = 0D;
        onChanged();
        return this;
      }

      // optional double Low = 5;
      public double low_ ;
      public boolean hasLow() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public double getLow() {
        return low_;
      }
      public Builder setLow(double value) {
        bitField0_ |= 0x00000010;
        low_ = value;
        onChanged();
        return this;
      }
      public Builder clearLow() {
        bitField0_ = (bitField0_ & ~0x00000010);
        low_ = 0D;
        onChanged();
        return this;
      }

      // optional double Close = 6;
      public double close_ ;
      public boolean hasClose() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public double getClose() {
        return close_;
      }
      public Builder setClose(double value) {
        bitField0_ |= 0x00000020;
        close_ = value;
        onChanged();
        return this;
      }
      public Builder clearClose() {
        bitField0_ = (bitField0_ & ~0x00000020);
        close_ = 0D;
        onChanged();
        return this;
      }

      // optional int64 Volume = 7;
      public long volume_ ;
      public boolean hasVolume() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public long getVolume() {
        return volume_;
      }
      public Builder setVolume(long value) {
        bitField0_ |= 0x00000040;
        volume_ = value;
        onChanged();
        return this;
      }
      public Builder clearVolume() {
        bitField0_ = (bitField0_ & ~0x00000040);
        volume_ = 0L;
        onChanged();
        return this;
      }

      // optional double Amount = 8;
      public double amount_ ;
      public boolean hasAmount() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public double getAmount() {
        return amount_;
      }
      public Builder setAmount(double value) {
        bitField0_ |= 0x00000080;
        amount_ = value;
        onChanged();
        return this;
      }
      public Builder clearAmount() {
        bitField0_ = (bitField0_ & ~0x00000080);
        amount_ = 0D;
        onChanged();
        return this;
      }

      // optional int64 TickCount = 9;
      public long tickCount_ ;
      public boolean hasTickCount() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public long getTickCount() {
        return tickCount_;
      }
      public Builder setTickCount(long value) {
        bitField0_ |= 0x00000100;
        tickCount_ = value;
        onChanged();
        return this;
      }
      public Builder clearTickCount() {
        bitField0_ = (bitField0_ & ~0x00000100);
        tickCount_ = 0L;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:quote.Kline)
    }

    static {
      // Builds the shared empty record, with no presence bits set, that getDefaultInstance and
      // mergeFrom compare against.
      defaultInstance = new Kline(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:quote.Kline)
  }

  /**
   * Assigned in the static block below once the file descriptor exists; Kline and Builder read it
   * through getDescriptor.
   */
  public static final com.google.protobuf.Descriptors.Descriptor
    internal_static_quote_Kline_descriptor;
  public static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_quote_Kline_fieldAccessorTable;

  /**
   * Returns the file descriptor built in the static block below; the message descriptor is read
   * from it.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  public static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized description of the message and its fields, which internalBuildGeneratedFileFrom
    // parses into a FileDescriptor at class load.
    java.lang.String[] descriptorData = {
      "\n\021quote/kline.proto\022\005quote\"\224\001\n\005Kline\022\022\n\n" +
      "TradingDay\030\001 \001(\003\022\014\n\004Time\030\002 \001(\003\022\014\n\004High\030\003 " +
      "\001(\001\022\014\n\004Open\030\004 \001(\001\022\013\n\003Low\030\005 \001(\001\022\r\n\005Close\030\006" +
      " \001(\001\022\016\n\006Volume\030\007 \001(\003\022\016\n\006Amount\030\010 \001(\001\022\021\n\t" +
      "TickCount\030\t \001(\003B&\n$com.lorneza.app.stock.pro" +
      "tobuf.quote"
    };
    // The library calls this with the built descriptor, which is stored into descriptor. Returning
    // null tells the library there are no extensions to register.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          return null;
        }
      };
    // Built with an empty dependency array, so the description must stand on its own without other
    // files.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    // Takes the message type at index 0 of the file descriptor as the Kline descriptor.
    internal_static_quote_Kline_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are in field-number order, 1 through 9. The library finds the hasX, getX and setX
    // methods on Kline and Builder by these names through reflection, so a name must match its
    // accessor methods exactly.
    internal_static_quote_Kline_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_quote_Kline_descriptor,
        new java.lang.String[] { "TradingDay", "Time", "High", "Open", "Low", "Close", "Volume", "Amount", "TickCount", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
