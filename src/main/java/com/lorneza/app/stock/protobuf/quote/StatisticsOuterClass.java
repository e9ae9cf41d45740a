/*
 * Maps one protocol-buffer message type, quote.Statistics, to Java: 25 optional fields of long,
 * double, int and string type, plus the static descriptor objects that let the protobuf runtime
 * reflect over them. Values come in two ways. The parsing constructor reads wire tags from a
 * CodedInputStream, or a Builder's setters are used. Either way, the value is stored and one
 * presence bit per field is set in bitField0_. Builder.buildPartial copies values and bits into a
 * Statistics, and getSerializedSize and writeTo then emit only the fields whose bit is set,
 * followed by any unknown fields kept from parsing. String fields are held as either String or
 * ByteString and converted on first access. The outer class's static initializer must have built
 * the file descriptor before any descriptor or reflection call on the message or builder can work.
 */
package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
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
 * Groups the message class with the static descriptor state for its proto file. The descriptor,
 * the message descriptor and the field accessor table are all filled in once, by the static
 * initializer at the bottom of the class, when the class is first touched.
 */
public final class StatisticsOuterClass {

  /**
   * The body is empty, so calling it leaves the given registry exactly as it was; it exists so
   * callers can treat this file like any other proto file.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }

  /**
   * Read-only view shared by Statistics and its Builder, so code can inspect a finished message
   * and one still under construction through the same calls. Each field pairs a has-method, which
   * reports whether the field was set, with a getter that returns the stored value, or the zero or
   * empty default when unset. String fields also expose their raw UTF-8 bytes.
   */
  public interface StatisticsOrBuilder extends
      // @@protoc_insertion_point(interface_extends:quote.Statistics)
      MessageOrBuilder {

    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    boolean hasTradingDay();
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    long getTradingDay();

    /**
     * <code>optional int64 PreTradingDay = 2;</code>
     */
    boolean hasPreTradingDay();
    /**
     * <code>optional int64 PreTradingDay = 2;</code>
     */
    long getPreTradingDay();

    /**
     * <code>optional double PreSettlementPrice = 3;</code>
     */
    boolean hasPreSettlementPrice();
    /**
     * <code>optional double PreSettlementPrice = 3;</code>
     */
    double getPreSettlementPrice();

    /**
     * <code>optional double PreClosePrice = 4;</code>
     */
    boolean hasPreClosePrice();
    /**
     * <code>optional double PreClosePrice = 4;</code>
     */
    double getPreClosePrice();

    /**
     * <code>optional double PreOpenInterest = 5;</code>
     */
    boolean hasPreOpenInterest();
    /**
     * <code>optional double PreOpenInterest = 5;</code>
     */
    double getPreOpenInterest();

    /**
     * <code>optional double PreDelta = 6;</code>
     */
    boolean hasPreDelta();
    /**
     * <code>optional double PreDelta = 6;</code>
     */
    double getPreDelta();

    /**
     * <code>optional double OpenPrice = 7;</code>
     */
    boolean hasOpenPrice();
    /**
     * <code>optional double OpenPrice = 7;</code>
     */
    double getOpenPrice();

    /**
     * <code>optional double ClosePrice = 8;</code>
     */
    boolean hasClosePrice();
    /**
     * <code>optional double ClosePrice = 8;</code>
     */
    double getClosePrice();

    /**
     * <code>optional double UpperLimitPrice = 9;</code>
     */
    boolean hasUpperLimitPrice();
    /**
     * <code>optional double UpperLimitPrice = 9;</code>
     */
    double getUpperLimitPrice();

    /**
     * <code>optional double LowerLimitPrice = 10;</code>
     */
    boolean hasLowerLimitPrice();
    /**
     * <code>optional double LowerLimitPrice = 10;</code>
     */
    double getLowerLimitPrice();

    /**
     * <code>optional double SettlementPrice = 11;</code>
     */
    boolean hasSettlementPrice();
    /**
     * <code>optional double SettlementPrice = 11;</code>
     */
    double getSettlementPrice();

    /**
     * <code>optional string SplitDate = 12;</code>
     */
    boolean hasSplitDate();
    /**
     * <code>optional string SplitDate = 12;</code>
     */
    String getSplitDate();
    /**
     * <code>optional string SplitDate = 12;</code>
     */
    ByteString
        getSplitDateBytes();

    /**
     * <code>optional double SplitFrom = 13;</code>
     */
    boolean hasSplitFrom();
    /**
     * <code>optional double SplitFrom = 13;</code>
     */
    double getSplitFrom();

    /**
     * <code>optional double SplitTo = 14;</code>
     */
    boolean hasSplitTo();
    /**
     * <code>optional double SplitTo = 14;</code>
     */
    double getSplitTo();

    /**
     * <code>optional int32 SplitDirection = 15;</code>
     */
    boolean hasSplitDirection();
    /**
     * <code>optional int32 SplitDirection = 15;</code>
     */
    int getSplitDirection();

    /**
     * <code>optional string ExDividendsDate = 16;</code>
     */
    boolean hasExDividendsDate();
    /**
     * <code>optional string ExDividendsDate = 16;</code>
     */
    String getExDividendsDate();
    /**
     * <code>optional string ExDividendsDate = 16;</code>
     */
    ByteString
        getExDividendsDateBytes();

    /**
     * <code>optional double ExDividendsValue = 17;</code>
     */
    boolean hasExDividendsValue();
    /**
     * <code>optional double ExDividendsValue = 17;</code>
     */
    double getExDividendsValue();

    /**
     * <code>optional string DominantInst = 18;</code>
     */
    boolean hasDominantInst();
    /**
     * <code>optional string DominantInst = 18;</code>
     */
    String getDominantInst();
    /**
     * <code>optional string DominantInst = 18;</code>
     */
    ByteString
        getDominantInstBytes();

    /**
     * <code>optional string ExchangeID = 19;</code>
     */
    boolean hasExchangeID();
    /**
     * <code>optional string ExchangeID = 19;</code>
     */
    String getExchangeID();
    /**
     * <code>optional string ExchangeID = 19;</code>
     */
    ByteString
        getExchangeIDBytes();

    /**
     * <code>optional string InstrumentID = 20;</code>
     */
    boolean hasInstrumentID();
    /**
     * <code>optional string InstrumentID = 20;</code>
     */
    String getInstrumentID();
    /**
     * <code>optional string InstrumentID = 20;</code>
     */
    ByteString
        getInstrumentIDBytes();

    /**
     * <code>optional int32 IsProfit = 21;</code>
     */
    boolean hasIsProfit();
    /**
     * <code>optional int32 IsProfit = 21;</code>
     */
    int getIsProfit();

    /**
     * <code>optional int32 IsvVoteright = 22;</code>
     */
    boolean hasIsvVoteright();
    /**
     * <code>optional int32 IsvVoteright = 22;</code>
     */
    int getIsvVoteright();

    /**
     * <code>optional int32 IsRegist = 23;</code>
     */
    boolean hasIsRegist();
    /**
     * <code>optional int32 IsRegist = 23;</code>
     */
    int getIsRegist();

    /**
     * <code>optional int32 IsVIE = 24;</code>
     */
    boolean hasIsVIE();
    /**
     * <code>optional int32 IsVIE = 24;</code>
     */
    int getIsVIE();

    /**
     * <code>optional double FiveAverVolume = 25;</code>
     */
    boolean hasFiveAverVolume();
    /**
     * <code>optional double FiveAverVolume = 25;</code>
     */
    double getFiveAverVolume();
  }
  /**
   * Protobuf type {@code quote.Statistics}
   */
  public  static final class Statistics extends
      GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:quote.Statistics)
      StatisticsOrBuilder {
    // Use Statistics.newBuilder() to construct.
    private Statistics(GeneratedMessage.Builder<?> builder) {
      // The base class takes the builder here; the field values are not passed, and buildPartial
      // assigns them on the new object right after this constructor returns.
      super(builder);
      // Carries over the unknown fields the builder collected, for example through mergeFrom of
      // parsed bytes, so writeTo can emit them again after a build.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Skips initFields and starts with an empty unknown-field set. The static block uses this
     * constructor for defaultInstance and then calls initFields itself, so the shared instance
     * still ends up with proper defaults.
     */
    public Statistics(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Shared all-default message assigned once in the static block of this class. Its bitField0_
     * is 0, so every has-method on it returns false and every getter returns 0 or an empty string.
     */
    public static final Statistics defaultInstance;
    public static Statistics getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance form of getDefaultInstance required by the message interface; it hands back the
     * same shared object rather than a new one.
     */
    public Statistics getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds fields read from the wire whose tags match no case in the parsing constructor. They
     * are written back at the end of writeTo and counted in getSerializedSize, so a parse and
     * re-write keeps them.
     */
    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads one message until readTag returns 0, which happens at end of input, or until
     * parseUnknownField reports an end-group tag. Each case value is a wire tag, (field number <<
     * 3) | wire type. For example, 8 is field 1 sent as a varint, and 25 is field 3 sent as a
     * 64-bit fixed value.
     */
    private Statistics(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Puts every field at its zero or empty default before reading. Fields absent from the input
      // then read as 0 or "" instead of the Java default, which for the Object-typed string slots
      // would be null and break their getters.
      initFields();
      // Collects every tag that no case below handles; it is only copied into this.unknownFields
      // in the finally block, after parsing ends or fails.
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag repeated in the input simply runs its case again, so for these single-value
          // fields the last occurrence wins.
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 is never a valid field tag, so readTag uses it to signal the end of input, and
            // the loop stops here.
            case 0:
              done = true;
              break;
            // Java matches case labels by value, not by position, so placing default before the
            // field cases does not hide them. parseUnknownField stores the field in unknownFields
            // and returns false only for an end-group tag, which also ends the loop.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Field 1 owns bit 0 of bitField0_. Throughout the class, field n uses bit n-1, so
              // this mask 0x00000001 is the same one hasTradingDay and writeTo test.
              bitField0_ |= 0x00000001;
              tradingDay_ = input.readInt64();
              break;
            }
            // Tag 16 is (2 << 3) | 0, a varint; readInt64 accepts the full signed 64-bit range.
            case 16: {
              bitField0_ |= 0x00000002;
              preTradingDay_ = input.readInt64();
              break;
            }
            // Tag 25 is (3 << 3) | 1, the 64-bit fixed wire type used for doubles. A value for
            // field 3 sent with any other wire type gives a different tag, falls to default, and
            // is kept as an unknown field instead of setting preSettlementPrice_.
            case 25: {
              bitField0_ |= 0x00000004;
              preSettlementPrice_ = input.readDouble();
              break;
            }
            // Tag 33 is (4 << 3) | 1. Each double case from here to field 11 adds 8 to the tag,
            // because the field number moves up by one and the wire type stays 1.
            case 33: {
              bitField0_ |= 0x00000008;
              preClosePrice_ = input.readDouble();
              break;
            }
            case 41: {
              bitField0_ |= 0x00000010;
              preOpenInterest_ = input.readDouble();
              break;
            }
            case 49: {
              bitField0_ |= 0x00000020;
              preDelta_ = input.readDouble();
              break;
            }
            case 57: {
              bitField0_ |= 0x00000040;
              openPrice_ = input.readDouble();
              break;
            }
            // Tag 65 is (8 << 3) | 1; the presence mask 0x00000080 is bit 7, one less than the
            // field number, as for every field.
            case 65: {
              bitField0_ |= 0x00000080;
              closePrice_ = input.readDouble();
              break;
            }
            case 73: {
              bitField0_ |= 0x00000100;
              upperLimitPrice_ = input.readDouble();
              break;
            }
            case 81: {
              bitField0_ |= 0x00000200;
              lowerLimitPrice_ = input.readDouble();
              break;
            }
            // Tag 89 is (11 << 3) | 1; bit 0x00000400 is bit 10, the last presence bit before the
            // first string field.
            case 89: {
              bitField0_ |= 0x00000400;
              settlementPrice_ = input.readDouble();
              break;
            }
            // Tag 98 is (12 << 3) | 2, the length-delimited wire type. readBytes returns the raw
            // bytes with no UTF-8 check; decoding is put off until getSplitDate is called.
            case 98: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000800;
              // The Object-typed field now holds a ByteString. The string getters later swap in a
              // decoded String, but only when the bytes are valid UTF-8.
              splitDate_ = bs;
              break;
            }
            // Tag 105 is (13 << 3) | 1; bit 0x00001000 is bit 12.
            case 105: {
              bitField0_ |= 0x00001000;
              splitFrom_ = input.readDouble();
              break;
            }
            case 113: {
              bitField0_ |= 0x00002000;
              splitTo_ = input.readDouble();
              break;
            }
            // Tag 120 is (15 << 3) | 0, a varint. readInt32 keeps the low 32 bits of what it
            // reads, so a negative int32 written as a 10-byte sign-extended varint comes back
            // unchanged.
            case 120: {
              bitField0_ |= 0x00004000;
              splitDirection_ = input.readInt32();
              break;
            }
            // From field 16 upward, the tag value is 128 or more and is encoded as a two-byte
            // varint on the wire. Here 130 is (16 << 3) | 2. That extra byte shows up for these
            // fields in getSerializedSize.
            case 130: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00008000;
              exDividendsDate_ = bs;
              break;
            }
            // Tag 137 is (17 << 3) | 1, a double; bit 0x00010000 is bit 16.
            case 137: {
              bitField0_ |= 0x00010000;
              exDividendsValue_ = input.readDouble();
              break;
            }
            // Tag 146 is (18 << 3) | 2; stored as raw bytes like the other string fields, with bit
            // 17.
            case 146: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00020000;
              dominantInst_ = bs;
              break;
            }
            case 154: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00040000;
              exchangeID_ = bs;
              break;
            }
            // Tag 162 is (20 << 3) | 2; bit 0x00080000 is bit 19, the last string field.
            case 162: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00080000;
              instrumentID_ = bs;
              break;
            }
            // Tag 168 is (21 << 3) | 0. This case and the three int32 fields after it step by 8,
            // from 168 to 192.
            case 168: {
              bitField0_ |= 0x00100000;
              isProfit_ = input.readInt32();
              break;
            }
            case 176: {
              bitField0_ |= 0x00200000;
              isvVoteright_ = input.readInt32();
              break;
            }
            case 184: {
              bitField0_ |= 0x00400000;
              isRegist_ = input.readInt32();
              break;
            }
            case 192: {
              bitField0_ |= 0x00800000;
              isVIE_ = input.readInt32();
              break;
            }
            // Tag 201 is (25 << 3) | 1. Mask 0x01000000 is bit 24, the highest presence bit used,
            // so all 25 fields fit in the single int bitField0_.
            case 201: {
              bitField0_ |= 0x01000000;
              fiveAverVolume_ = input.readDouble();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception, so callers such as
        // Builder.mergeFrom can still take the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are rewrapped as InvalidProtocolBufferException with the same partial
        // message attached, so both failure paths carry one exception type and the unfinished
        // message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so a partial message reached through the exception
        // still has its unknown fields recorded.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Reads the message descriptor stored by the outer class's static block. Touching that static
     * field makes the JVM run the block first, so the value is ready by the time this returns.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return StatisticsOuterClass.internal_static_quote_Statistics_descriptor;
    }

    /**
     * Binds the reflection accessors for this class and its Builder the first time it is called;
     * on later calls ensureFieldAccessorsInitialized returns the already bound table.
     */
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return StatisticsOuterClass.internal_static_quote_Statistics_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Statistics.class, Statistics.Builder.class);
    }

    /**
     * Every static parseFrom and parseDelimitedFrom below goes through this object.
     * parsePartialFrom simply runs the parsing constructor, and the library's wrapper methods on
     * AbstractParser handle the input sources and length prefixes.
     */
    public static Parser<Statistics> PARSER =
        new AbstractParser<Statistics>() {
      public Statistics parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Statistics(input, extensionRegistry);
      }
    };

    /**
     * Lets generic runtime code parse bytes into this type without knowing the class at compile
     * time.
     */
    @Override
    public Parser<Statistics> getParserForType() {
      return PARSER;
    }

    /**
     * One presence bit per field, bit n-1 for field number n. A getter alone cannot tell an unset
     * field from one set to 0 or "", so has-methods, writeTo and getSerializedSize all test these
     * bits instead of the values.
     */
    public int bitField0_;
    /**
     * Field number 1, the same number encoded in tag 8 and passed to writeInt64 and
     * computeInt64Size.
     */
    public static final int TRADINGDAY_FIELD_NUMBER = 1;
    public long tradingDay_;
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    public boolean hasTradingDay() {
      // Example: after parsing input that carries only fields 1 and 3, bitField0_ is 0x5. This
      // test then gives true, while hasPreTradingDay, with mask 0x2, gives false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional int64 TradingDay = 1;</code>
     */
    public long getTradingDay() {
      // Returns 0 when the field is unset, because initFields stored 0L; call hasTradingDay to
      // tell that case apart from an explicit zero.
      return tradingDay_;
    }

    public static final int PRETRADINGDAY_FIELD_NUMBER = 2;
    public long preTradingDay_;
    /**
     * <code>optional int64 PreTradingDay = 2;</code>
     */
    public boolean hasPreTradingDay() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional int64 PreTradingDay = 2;</code>
     */
    public long getPreTradingDay() {
      return preTradingDay_;
    }

    public static final int PRESETTLEMENTPRICE_FIELD_NUMBER = 3;
    public double preSettlementPrice_;
    /**
     * <code>optional double PreSettlementPrice = 3;</code>
     */
    public boolean hasPreSettlementPrice() {
      // Bit 0x4 belongs to field 3. Because presence is tracked by the bit rather than the value,
      // a stored NaN or -0.0 is kept and written back as given.
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional double PreSettlementPrice = 3;</code>
     */
    public double getPreSettlementPrice() {
      return preSettlementPrice_;
    }

    public static final int PRECLOSEPRICE_FIELD_NUMBER = 4;
    public double preClosePrice_;
    /**
     * <code>optional double PreClosePrice = 4;</code>
     */
    public boolean hasPreClosePrice() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional double PreClosePrice = 4;</code>
     */
    public double getPreClosePrice() {
      return preClosePrice_;
    }

    public static final int PREOPENINTEREST_FIELD_NUMBER = 5;
    public double preOpenInterest_;
    /**
     * <code>optional double PreOpenInterest = 5;</code>
     */
    public boolean hasPreOpenInterest() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional double PreOpenInterest = 5;</code>
     */
    public double getPreOpenInterest() {
      return preOpenInterest_;
    }

    public static final int PREDELTA_FIELD_NUMBER = 6;
    public double preDelta_;
    /**
     * <code>optional double PreDelta = 6;</code>
     */
    public boolean hasPreDelta() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional double PreDelta = 6;</code>
     */
    public double getPreDelta() {
      return preDelta_;
    }

    public static final int OPENPRICE_FIELD_NUMBER = 7;
    public double openPrice_;
    /**
     * <code>optional double OpenPrice = 7;</code>
     */
    public boolean hasOpenPrice() {
      // Bit 0x40 is bit 6 for field 7; the pattern of mask = 1 << (field number - 1) holds for
      // every has-method here.
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional double OpenPrice = 7;</code>
     */
    public double getOpenPrice() {
      return openPrice_;
    }

    public static final int CLOSEPRICE_FIELD_NUMBER = 8;
    public double closePrice_;
    /**
     * <code>optional double ClosePrice = 8;</code>
     */
    public boolean hasClosePrice() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional double ClosePrice = 8;</code>
     */
    public double getClosePrice() {
      return closePrice_;
    }

    public static final int UPPERLIMITPRICE_FIELD_NUMBER = 9;
    public double upperLimitPrice_;
    /**
     * <code>optional double UpperLimitPrice = 9;</code>
     */
    public boolean hasUpperLimitPrice() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional double UpperLimitPrice = 9;</code>
     */
    public double getUpperLimitPrice() {
      return upperLimitPrice_;
    }

    public static final int LOWERLIMITPRICE_FIELD_NUMBER = 10;
    public double lowerLimitPrice_;
    /**
     * <code>optional double LowerLimitPrice = 10;</code>
     */
    public boolean hasLowerLimitPrice() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional double LowerLimitPrice = 10;</code>
     */
    public double getLowerLimitPrice() {
      return lowerLimitPrice_;
    }

    public static final int SETTLEMENTPRICE_FIELD_NUMBER = 11;
    public double settlementPrice_;
    /**
     * <code>optional double SettlementPrice = 11;</code>
     */
    public boolean hasSettlementPrice() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    /**
     * <code>optional double SettlementPrice = 11;</code>
     */
    public double getSettlementPrice() {
      return settlementPrice_;
    }

    public static final int SPLITDATE_FIELD_NUMBER = 12;
    public Object splitDate_;
    /**
     * <code>optional string SplitDate = 12;</code>
     */
    public boolean hasSplitDate() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    /**
     * <code>optional string SplitDate = 12;</code>
     */
    public String getSplitDate() {
      // Returns a cached String directly. Otherwise it decodes the stored bytes as UTF-8 and
      // caches the String only when the bytes are valid UTF-8. Invalid bytes stay as the
      // ByteString, so writeTo re-emits exactly what was read, and each later call decodes again,
      // giving replacement characters in the result.
      Object ref = splitDate_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          // Replacing the ByteString with the String means later calls skip decoding;
          // getSplitDateBytes will re-encode from this String when the bytes are next needed.
          splitDate_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string SplitDate = 12;</code>
     */
    public ByteString
        getSplitDateBytes() {
      // Encodes a String value as UTF-8 and caches the ByteString in its place, so repeated sizing
      // and writing do not re-encode it. writeTo and getSerializedSize both read string fields
      // through these Bytes getters.
      Object ref = splitDate_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        splitDate_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SPLITFROM_FIELD_NUMBER = 13;
    public double splitFrom_;
    /**
     * <code>optional double SplitFrom = 13;</code>
     */
    public boolean hasSplitFrom() {
      // Bit 0x1000 is bit 12 for field 13; like all double fields it adds a fixed 9 bytes to the
      // serialized size when set.
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    /**
     * <code>optional double SplitFrom = 13;</code>
     */
    public double getSplitFrom() {
      return splitFrom_;
    }

    public static final int SPLITTO_FIELD_NUMBER = 14;
    public double splitTo_;
    /**
     * <code>optional double SplitTo = 14;</code>
     */
    public boolean hasSplitTo() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    /**
     * <code>optional double SplitTo = 14;</code>
     */
    public double getSplitTo() {
      return splitTo_;
    }

    public static final int SPLITDIRECTION_FIELD_NUMBER = 15;
    public int splitDirection_;
    /**
     * <code>optional int32 SplitDirection = 15;</code>
     */
    public boolean hasSplitDirection() {
      // Bit 0x4000 is bit 14 for field 15, an int32 whose encoded size depends on its value; see
      // getSerializedSize.
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    /**
     * <code>optional int32 SplitDirection = 15;</code>
     */
    public int getSplitDirection() {
      return splitDirection_;
    }

    public static final int EXDIVIDENDSDATE_FIELD_NUMBER = 16;
    public Object exDividendsDate_;
    /**
     * <code>optional string ExDividendsDate = 16;</code>
     */
    public boolean hasExDividendsDate() {
      return ((bitField0_ & 0x00008000) == 0x00008000);
    }
    /**
     * <code>optional string ExDividendsDate = 16;</code>
     */
    public String getExDividendsDate() {
      // Same decode-and-cache rule as getSplitDate, for field 16. Example: if the field was parsed
      // from the two bytes of "AB", they are valid UTF-8, so the field now holds the String "AB"
      // and the next call returns it without decoding.
      Object ref = exDividendsDate_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          exDividendsDate_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ExDividendsDate = 16;</code>
     */
    public ByteString
        getExDividendsDateBytes() {
      // The reverse swap: a String held here is encoded once and replaced by its ByteString, so
      // the field flips between the two forms depending on which getter ran last.
      Object ref = exDividendsDate_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        exDividendsDate_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int EXDIVIDENDSVALUE_FIELD_NUMBER = 17;
    public double exDividendsValue_;
    /**
     * <code>optional double ExDividendsValue = 17;</code>
     */
    public boolean hasExDividendsValue() {
      // Bit 0x10000 is bit 16 for field 17, the only double among fields 16 to 20.
      return ((bitField0_ & 0x00010000) == 0x00010000);
    }
    /**
     * <code>optional double ExDividendsValue = 17;</code>
     */
    public double getExDividendsValue() {
      return exDividendsValue_;
    }

    public static final int DOMINANTINST_FIELD_NUMBER = 18;
    public Object dominantInst_;
    /**
     * <code>optional string DominantInst = 18;</code>
     */
    public boolean hasDominantInst() {
      return ((bitField0_ & 0x00020000) == 0x00020000);
    }
    /**
     * <code>optional string DominantInst = 18;</code>
     */
    public String getDominantInst() {
      // Works whether dominantInst_ came from parsing (ByteString), from a builder setter (String
      // or ByteString), or from initFields (""); the empty default takes the String branch at
      // once.
      Object ref = dominantInst_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          dominantInst_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string DominantInst = 18;</code>
     */
    public ByteString
        getDominantInstBytes() {
      // An empty String default encodes to an empty ByteString. When the bit is clear, writeTo
      // skips the field, so this conversion then happens only if a caller asks for the bytes
      // directly.
      Object ref = dominantInst_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        dominantInst_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int EXCHANGEID_FIELD_NUMBER = 19;
    public Object exchangeID_;
    /**
     * <code>optional string ExchangeID = 19;</code>
     */
    public boolean hasExchangeID() {
      return ((bitField0_ & 0x00040000) == 0x00040000);
    }
    /**
     * <code>optional string ExchangeID = 19;</code>
     */
    public String getExchangeID() {
      // Decoding cost is paid at most once per valid value: the first call stores the String, and
      // every later call takes the instanceof branch.
      Object ref = exchangeID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          exchangeID_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ExchangeID = 19;</code>
     */
    public ByteString
        getExchangeIDBytes() {
      // Note that calling getExchangeID after this will decode the bytes again, so alternating
      // between the two getters converts back and forth each time.
      Object ref = exchangeID_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        exchangeID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int INSTRUMENTID_FIELD_NUMBER = 20;
    public Object instrumentID_;
    /**
     * <code>optional string InstrumentID = 20;</code>
     */
    public boolean hasInstrumentID() {
      return ((bitField0_ & 0x00080000) == 0x00080000);
    }
    /**
     * <code>optional string InstrumentID = 20;</code>
     */
    public String getInstrumentID() {
      // Same lazy decoding as the other string fields, applied to field 20, the last string field
      // in the message.
      Object ref = instrumentID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          instrumentID_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string InstrumentID = 20;</code>
     */
    public ByteString
        getInstrumentIDBytes() {
      // Returns the stored ByteString unchanged when no String has been cached, which keeps the
      // exact parsed bytes even if they are not valid UTF-8.
      Object ref = instrumentID_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        instrumentID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ISPROFIT_FIELD_NUMBER = 21;
    public int isProfit_;
    /**
     * <code>optional int32 IsProfit = 21;</code>
     */
    public boolean hasIsProfit() {
      // Bit 0x100000 is bit 20 for field 21. This and the next three int32 fields default to 0 and
      // follow the same bit rule.
      return ((bitField0_ & 0x00100000) == 0x00100000);
    }
    /**
     * <code>optional int32 IsProfit = 21;</code>
     */
    public int getIsProfit() {
      return isProfit_;
    }

    public static final int ISVVOTERIGHT_FIELD_NUMBER = 22;
    public int isvVoteright_;
    /**
     * <code>optional int32 IsvVoteright = 22;</code>
     */
    public boolean hasIsvVoteright() {
      return ((bitField0_ & 0x00200000) == 0x00200000);
    }
    /**
     * <code>optional int32 IsvVoteright = 22;</code>
     */
    public int getIsvVoteright() {
      return isvVoteright_;
    }

    public static final int ISREGIST_FIELD_NUMBER = 23;
    public int isRegist_;
    /**
     * <code>optional int32 IsRegist = 23;</code>
     */
    public boolean hasIsRegist() {
      return ((bitField0_ & 0x00400000) == 0x00400000);
    }
    /**
     * <code>optional int32 IsRegist = 23;</code>
     */
    public int getIsRegist() {
      return isRegist_;
    }

    public static final int ISVIE_FIELD_NUMBER = 24;
    public int isVIE_;
    /**
     * <code>optional int32 IsVIE = 24;</code>
     */
    public boolean hasIsVIE() {
      // Bit 0x800000 is bit 23 for field 24.
      return ((bitField0_ & 0x00800000) == 0x00800000);
    }
    /**
     * <code>optional int32 IsVIE = 24;</code>
     */
    public int getIsVIE() {
      return isVIE_;
    }

    public static final int FIVEAVERVOLUME_FIELD_NUMBER = 25;
    public double fiveAverVolume_;
    /**
     * <code>optional double FiveAverVolume = 25;</code>
     */
    public boolean hasFiveAverVolume() {
      // Bit 0x1000000 is bit 24, the highest bit in use; a 26th field would take 0x2000000 and
      // still fit in bitField0_.
      return ((bitField0_ & 0x01000000) == 0x01000000);
    }
    /**
     * <code>optional double FiveAverVolume = 25;</code>
     */
    public double getFiveAverVolume() {
      return fiveAverVolume_;
    }

    /**
     * Gives every field its proto default: 0 for numbers and "" for strings. It is called by the
     * parsing constructor before reading and by the static block for defaultInstance. It does not
     * touch bitField0_, so fields set this way still report unset.
     */
    private void initFields() {
      tradingDay_ = 0L;
      preTradingDay_ = 0L;
      preSettlementPrice_ = 0D;
      preClosePrice_ = 0D;
      preOpenInterest_ = 0D;
      preDelta_ = 0D;
      openPrice_ = 0D;
      closePrice_ = 0D;
      upperLimitPrice_ = 0D;
      lowerLimitPrice_ = 0D;
      settlementPrice_ = 0D;
      splitDate_ = "";
      splitFrom_ = 0D;
      splitTo_ = 0D;
      splitDirection_ = 0;
      exDividendsDate_ = "";
      exDividendsValue_ = 0D;
      dominantInst_ = "";
      exchangeID_ = "";
      instrumentID_ = "";
      isProfit_ = 0;
      isvVoteright_ = 0;
      isRegist_ = 0;
      isVIE_ = 0;
      fiveAverVolume_ = 0D;
    }
    /**
     * Cache for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not. It is a
     * byte to keep the per-message cost small.
     */
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      // Reads the cache once. Nothing in this file stores 0, so on the first call the method falls
      // through, records 1 and returns true.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes set fields in ascending field-number order, each through the CodedOutputStream method
     * for its wire type, then appends the unknown fields. A parsed-and-rewritten message therefore
     * lists recognized fields before unknown ones.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and caches the total size before anything is written; the returned value itself
      // is not used in this method.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Only fields whose bit is set are written, so a field explicitly set to 0 is sent but an
        // unset one costs nothing.
        output.writeInt64(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, preTradingDay_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, preSettlementPrice_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeDouble(4, preClosePrice_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeDouble(5, preOpenInterest_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeDouble(6, preDelta_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeDouble(7, openPrice_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeDouble(8, closePrice_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeDouble(9, upperLimitPrice_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeDouble(10, lowerLimitPrice_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeDouble(11, settlementPrice_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        // String fields go out through the Bytes getter, which also caches the encoded form in
        // splitDate_ for any later write.
        output.writeBytes(12, getSplitDateBytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeDouble(13, splitFrom_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeDouble(14, splitTo_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        // writeInt32 sign-extends a negative value to a 10-byte varint, matching what readInt32
        // expects when reading it back.
        output.writeInt32(15, splitDirection_);
      }
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        output.writeBytes(16, getExDividendsDateBytes());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        output.writeDouble(17, exDividendsValue_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        output.writeBytes(18, getDominantInstBytes());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        output.writeBytes(19, getExchangeIDBytes());
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        output.writeBytes(20, getInstrumentIDBytes());
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        output.writeInt32(21, isProfit_);
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        output.writeInt32(22, isvVoteright_);
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        output.writeInt32(23, isRegist_);
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        output.writeInt32(24, isVIE_);
      }
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        output.writeDouble(25, fiveAverVolume_);
      }
      // Unknown fields come last, so their bytes follow every recognized field in the output.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed. Once set, the value is returned as-is and nothing in this file
     * resets it, so it reflects the fields as they were at the first call.
     */
    public int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // computeInt64Size(1, v) is 1 tag byte plus the varint length of v. For v = 300 that is 1 +
      // 2 = 3 bytes; any negative value takes a 10-byte varint, so 11 bytes in total.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt64Size(1, tradingDay_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(2, preTradingDay_);
      }
      // Doubles are fixed width: computeDoubleSize(3, x) is 1 tag byte plus 8 data bytes, so 9
      // bytes whatever x is.
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeDoubleSize(3, preSettlementPrice_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeDoubleSize(4, preClosePrice_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeDoubleSize(5, preOpenInterest_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeDoubleSize(6, preDelta_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeDoubleSize(7, openPrice_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeDoubleSize(8, closePrice_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeDoubleSize(9, upperLimitPrice_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeDoubleSize(10, lowerLimitPrice_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeDoubleSize(11, settlementPrice_);
      }
      // A length-delimited field costs a tag byte, a varint of the UTF-8 byte length, and the
      // bytes. A 10-byte string costs 1 + 1 + 10 = 12.
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
          .computeBytesSize(12, getSplitDateBytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream
          .computeDoubleSize(13, splitFrom_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += CodedOutputStream
          .computeDoubleSize(14, splitTo_);
      }
      // computeInt32Size counts a negative value as a 10-byte varint. splitDirection_ = -1 costs 1
      // + 10 = 11 bytes, while 1 costs 1 + 1 = 2.
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += CodedOutputStream
          .computeInt32Size(15, splitDirection_);
      }
      // Field 16 needs a two-byte tag, so an 8-byte string here costs 2 + 1 + 8 = 11, one byte
      // more than the same string in field 12.
      if (((bitField0_ & 0x00008000) == 0x00008000)) {
        size += CodedOutputStream
          .computeBytesSize(16, getExDividendsDateBytes());
      }
      if (((bitField0_ & 0x00010000) == 0x00010000)) {
        size += CodedOutputStream
          .computeDoubleSize(17, exDividendsValue_);
      }
      if (((bitField0_ & 0x00020000) == 0x00020000)) {
        size += CodedOutputStream
          .computeBytesSize(18, getDominantInstBytes());
      }
      if (((bitField0_ & 0x00040000) == 0x00040000)) {
        size += CodedOutputStream
          .computeBytesSize(19, getExchangeIDBytes());
      }
      if (((bitField0_ & 0x00080000) == 0x00080000)) {
        size += CodedOutputStream
          .computeBytesSize(20, getInstrumentIDBytes());
      }
      if (((bitField0_ & 0x00100000) == 0x00100000)) {
        size += CodedOutputStream
          .computeInt32Size(21, isProfit_);
      }
      if (((bitField0_ & 0x00200000) == 0x00200000)) {
        size += CodedOutputStream
          .computeInt32Size(22, isvVoteright_);
      }
      if (((bitField0_ & 0x00400000) == 0x00400000)) {
        size += CodedOutputStream
          .computeInt32Size(23, isRegist_);
      }
      if (((bitField0_ & 0x00800000) == 0x00800000)) {
        size += CodedOutputStream
          .computeInt32Size(24, isVIE_);
      }
      // Field 25 also has a two-byte tag: 2 + 8 = 10 bytes. With every field set to small values,
      // the doubles alone account for 12 × 9 + 10 = 118 bytes.
      if (((bitField0_ & 0x01000000) == 0x01000000)) {
        size += CodedOutputStream
          .computeDoubleSize(25, fiveAverVolume_);
      }
      // Adds the exact size of the kept unknown fields, so the total equals the number of bytes
      // writeTo will produce.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static final long serialVersionUID = 0L;
    /**
     * Delegates Java serialization to the base class, which substitutes its own replacement object
     * instead of writing this class's public fields directly.
     */
    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * All parse entry points delegate to PARSER. The overloads differ only in the input source and
     * in whether an extension registry is passed.
     */
    public static Statistics parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Statistics parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Statistics parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Statistics parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as a single message; use parseDelimitedFrom when several
     * messages share one stream.
     */
    public static Statistics parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Statistics parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then parses exactly that many bytes, so messages can be
     * stored back to back. At a clean end of stream, before any prefix byte, it returns null
     * instead of throwing.
     */
    public static Statistics parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Statistics parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * Reads from the current position of an existing CodedInputStream, so the caller controls
     * limits and any framing around the message.
     */
    public static Statistics parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Statistics parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Each call returns a fresh, empty Builder with bitField0_ at 0.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Seeds a new builder with only the fields whose has-method is true in prototype, plus
     * prototype's unknown fields.
     */
    public static Builder newBuilder(Statistics prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The builder holds its own copies of the field values, so later changes to it never alter
     * this message.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Creates a builder tied to a parent, whose onChanged and onBuilt calls are reported through
     * the base builder class.
     */
    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code quote.Statistics}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:quote.Statistics)
        StatisticsOrBuilder {
      /**
       * Static twin of Statistics.getDescriptor; both read the same descriptor from the outer
       * class.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return StatisticsOuterClass.internal_static_quote_Statistics_descriptor;
      }

      /**
       * Binds the same accessor table as the message does, for reflective get and set calls on a
       * builder.
       */
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return StatisticsOuterClass.internal_static_quote_Statistics_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Statistics.class, Builder.class);
      }

      /**
       * A Builder keeps its own copy of every field plus its own bitField0_, independent of any
       * Statistics. Setters set the bit and call onChanged, clear methods drop the bit and restore
       * the default, and buildPartial takes a snapshot into a new message.
       */
      public Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The body does nothing even when alwaysUseFieldBuilders is set, because none of the fields
       * is a nested message that would need a sub-builder.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      public static Builder create() {
        return new Builder();
      }

      /**
       * super.clear() drops the unknown fields. Each field then returns to its default and its bit
       * is cleared, leaving bitField0_ at 0, the same state as a new Builder.
       */
      public Builder clear() {
        super.clear();
        tradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        preTradingDay_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        preSettlementPrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        preClosePrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000008);
        preOpenInterest_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000010);
        preDelta_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000020);
        openPrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000040);
        closePrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000080);
        upperLimitPrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000100);
        lowerLimitPrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000200);
        settlementPrice_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000400);
        splitDate_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        splitFrom_ = 0D;
        bitField0_ = (bitField0_ & ~0x00001000);
        splitTo_ = 0D;
        bitField0_ = (bitField0_ & ~0x00002000);
        splitDirection_ = 0;
        bitField0_ = (bitField0_ & ~0x00004000);
        exDividendsDate_ = "";
        bitField0_ = (bitField0_ & ~0x00008000);
        exDividendsValue_ = 0D;
        bitField0_ = (bitField0_ & ~0x00010000);
        dominantInst_ = "";
        bitField0_ = (bitField0_ & ~0x00020000);
        exchangeID_ = "";
        bitField0_ = (bitField0_ & ~0x00040000);
        instrumentID_ = "";
        bitField0_ = (bitField0_ & ~0x00080000);
        isProfit_ = 0;
        bitField0_ = (bitField0_ & ~0x00100000);
        isvVoteright_ = 0;
        bitField0_ = (bitField0_ & ~0x00200000);
        isRegist_ = 0;
        bitField0_ = (bitField0_ & ~0x00400000);
        isVIE_ = 0;
        bitField0_ = (bitField0_ & ~0x00800000);
        fiveAverVolume_ = 0D;
        bitField0_ = (bitField0_ & ~0x01000000);
        return this;
      }

      /**
       * Copies through a built snapshot: buildPartial and then mergeFrom. Only fields whose bit is
       * set carry into the clone, but since unset fields already hold defaults, the clone reads
       * the same.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return StatisticsOuterClass.internal_static_quote_Statistics_descriptor;
      }

      public Statistics getDefaultInstanceForType() {
        return Statistics.getDefaultInstance();
      }

      /**
       * isInitialized on the result performs no field checks, so the throw is reached only if
       * memoizedIsInitialized were 0. Nothing in this file stores 0, so build returns what
       * buildPartial does.
       */
      public Statistics build() {
        Statistics result = buildPartial();
        if (!result.isInitialized()) {
          throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all 25 values whether set or not, but copies presence bits one by one into
       * to_bitField0_. An unset field therefore arrives as its default. Example: builder bits
       * 0x801 (fields 1 and 12) give result bits 0x801.
       */
      public Statistics buildPartial() {
        // The new message takes the builder's unknown fields in its constructor; every field value
        // is assigned below.
        Statistics result = new Statistics(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.tradingDay_ = tradingDay_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.preTradingDay_ = preTradingDay_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.preSettlementPrice_ = preSettlementPrice_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.preClosePrice_ = preClosePrice_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.preOpenInterest_ = preOpenInterest_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.preDelta_ = preDelta_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.openPrice_ = openPrice_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.closePrice_ = closePrice_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.upperLimitPrice_ = upperLimitPrice_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.lowerLimitPrice_ = lowerLimitPrice_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.settlementPrice_ = settlementPrice_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        // Copies the Object reference as it stands, String or ByteString; the message's getters
        // convert it later if needed.
        result.splitDate_ = splitDate_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.splitFrom_ = splitFrom_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.splitTo_ = splitTo_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.splitDirection_ = splitDirection_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.exDividendsDate_ = exDividendsDate_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.exDividendsValue_ = exDividendsValue_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.dominantInst_ = dominantInst_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.exchangeID_ = exchangeID_;
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00080000;
        }
        result.instrumentID_ = instrumentID_;
        if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
          to_bitField0_ |= 0x00100000;
        }
        result.isProfit_ = isProfit_;
        if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
          to_bitField0_ |= 0x00200000;
        }
        result.isvVoteright_ = isvVoteright_;
        if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
          to_bitField0_ |= 0x00400000;
        }
        result.isRegist_ = isRegist_;
        if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
          to_bitField0_ |= 0x00800000;
        }
        result.isVIE_ = isVIE_;
        if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
          to_bitField0_ |= 0x01000000;
        }
        result.fiveAverVolume_ = fiveAverVolume_;
        // Presence bits are assigned once, after all values are copied, replacing whatever the
        // constructor left in result.bitField0_.
        result.bitField0_ = to_bitField0_;
        // Signals the base builder class that a message was built, which it uses to decide whether
        // later changes are reported to a parent builder.
        onBuilt();
        return result;
      }

      /**
       * Another Statistics takes the field-by-field path below. Any other Message type goes to the
       * base class's reflection-based merge, which matches fields by descriptor.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof Statistics) {
          return mergeFrom((Statistics)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Fields set in other overwrite this builder's values, and fields unset in other leave them
       * alone. Merging the shared default instance changes nothing and is caught at once by
       * reference comparison.
       */
      public Builder mergeFrom(Statistics other) {
        if (other == Statistics.getDefaultInstance()) return this;
        // Uses the setters, so each merged field also sets its bit and calls onChanged just as a
        // direct set would.
        if (other.hasTradingDay()) {
          setTradingDay(other.getTradingDay());
        }
        if (other.hasPreTradingDay()) {
          setPreTradingDay(other.getPreTradingDay());
        }
        if (other.hasPreSettlementPrice()) {
          setPreSettlementPrice(other.getPreSettlementPrice());
        }
        if (other.hasPreClosePrice()) {
          setPreClosePrice(other.getPreClosePrice());
        }
        if (other.hasPreOpenInterest()) {
          setPreOpenInterest(other.getPreOpenInterest());
        }
        if (other.hasPreDelta()) {
          setPreDelta(other.getPreDelta());
        }
        if (other.hasOpenPrice()) {
          setOpenPrice(other.getOpenPrice());
        }
        if (other.hasClosePrice()) {
          setClosePrice(other.getClosePrice());
        }
        if (other.hasUpperLimitPrice()) {
          setUpperLimitPrice(other.getUpperLimitPrice());
        }
        if (other.hasLowerLimitPrice()) {
          setLowerLimitPrice(other.getLowerLimitPrice());
        }
        if (other.hasSettlementPrice()) {
          setSettlementPrice(other.getSettlementPrice());
        }
        // String fields copy other's stored Object directly, String or ByteString, without going
        // through the setter's null check or any UTF-8 conversion.
        if (other.hasSplitDate()) {
          bitField0_ |= 0x00000800;
          splitDate_ = other.splitDate_;
          onChanged();
        }
        if (other.hasSplitFrom()) {
          setSplitFrom(other.getSplitFrom());
        }
        if (other.hasSplitTo()) {
          setSplitTo(other.getSplitTo());
        }
        if (other.hasSplitDirection()) {
          setSplitDirection(other.getSplitDirection());
        }
        if (other.hasExDividendsDate()) {
          bitField0_ |= 0x00008000;
          exDividendsDate_ = other.exDividendsDate_;
          onChanged();
        }
        if (other.hasExDividendsValue()) {
          setExDividendsValue(other.getExDividendsValue());
        }
        if (other.hasDominantInst()) {
          bitField0_ |= 0x00020000;
          dominantInst_ = other.dominantInst_;
          onChanged();
        }
        if (other.hasExchangeID()) {
          bitField0_ |= 0x00040000;
          exchangeID_ = other.exchangeID_;
          onChanged();
        }
        if (other.hasInstrumentID()) {
          bitField0_ |= 0x00080000;
          instrumentID_ = other.instrumentID_;
          onChanged();
        }
        if (other.hasIsProfit()) {
          setIsProfit(other.getIsProfit());
        }
        if (other.hasIsvVoteright()) {
          setIsvVoteright(other.getIsvVoteright());
        }
        if (other.hasIsRegist()) {
          setIsRegist(other.getIsRegist());
        }
        if (other.hasIsVIE()) {
          setIsVIE(other.getIsVIE());
        }
        if (other.hasFiveAverVolume()) {
          setFiveAverVolume(other.getFiveAverVolume());
        }
        // Unknown fields are merged, not replaced, so those already in the builder and those in
        // other both survive.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Returns true for any builder state, so build never rejects a Builder because of missing
       * fields.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a complete message from input and merges it into this builder. If parsing fails,
       * the fields read before the failure are still merged through the finally block before the
       * exception propagates, so the builder can end up partly updated.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Statistics parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The unfinished message attached by the parsing constructor is taken here so the
          // finally block can merge what was read.
          parsedMessage = (Statistics) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder-side presence bits, with the same layout as the message's; buildPartial copies
       * them across bit by bit.
       */
      public int bitField0_;

      /**
       * Uninitialized Java long, so 0L, which is also the proto default; the string fields below
       * need an explicit "" instead.
       */
      public long tradingDay_ ;
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public boolean hasTradingDay() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public long getTradingDay() {
        return tradingDay_;
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder setTradingDay(long value) {
        // Setting any value, even 0, marks the field present, so it will be serialized;
        // clearTradingDay is the way to make it absent again.
        bitField0_ |= 0x00000001;
        tradingDay_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 TradingDay = 1;</code>
       */
      public Builder clearTradingDay() {
        // Clearing both drops the bit and resets the value to 0L, so a later buildPartial copies
        // the default.
        bitField0_ = (bitField0_ & ~0x00000001);
        tradingDay_ = 0L;
        onChanged();
        return this;
      }

      public long preTradingDay_ ;
      /**
       * <code>optional int64 PreTradingDay = 2;</code>
       */
      public boolean hasPreTradingDay() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int64 PreTradingDay = 2;</code>
       */
      public long getPreTradingDay() {
        return preTradingDay_;
      }
      /**
       * <code>optional int64 PreTradingDay = 2;</code>
       */
      public Builder setPreTradingDay(long value) {
        bitField0_ |= 0x00000002;
        preTradingDay_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 PreTradingDay = 2;</code>
       */
      public Builder clearPreTradingDay() {
        bitField0_ = (bitField0_ & ~0x00000002);
        preTradingDay_ = 0L;
        onChanged();
        return this;
      }

      public double preSettlementPrice_ ;
      /**
       * <code>optional double PreSettlementPrice = 3;</code>
       */
      public boolean hasPreSettlementPrice() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional double PreSettlementPrice = 3;</code>
       */
      public double getPreSettlementPrice() {
        return preSettlementPrice_;
      }
      /**
       * <code>optional double PreSettlementPrice = 3;</code>
       */
      public Builder setPreSettlementPrice(double value) {
        // Example: setPreSettlementPrice(0.0) leaves the getter at 0.0 as before, but makes
        // hasPreSettlementPrice true and adds 9 bytes to the built message's serialized size.
        bitField0_ |= 0x00000004;
        preSettlementPrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double PreSettlementPrice = 3;</code>
       */
      public Builder clearPreSettlementPrice() {
        bitField0_ = (bitField0_ & ~0x00000004);
        preSettlementPrice_ = 0D;
        onChanged();
        return this;
      }

      public double preClosePrice_ ;
      /**
       * <code>optional double PreClosePrice = 4;</code>
       */
      public boolean hasPreClosePrice() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional double PreClosePrice = 4;</code>
       */
      public double getPreClosePrice() {
        return preClosePrice_;
      }
      /**
       * <code>optional double PreClosePrice = 4;</code>
       */
      public Builder setPreClosePrice(double value) {
        bitField0_ |= 0x00000008;
        preClosePrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double PreClosePrice = 4;</code>
       */
      public Builder clearPreClosePrice() {
        bitField0_ = (bitField0_ & ~0x00000008);
        preClosePrice_ = 0D;
        onChanged();
        return this;
      }

      public double preOpenInterest_ ;
      /**
       * <code>optional double PreOpenInterest = 5;</code>
       */
      public boolean hasPreOpenInterest() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional double PreOpenInterest = 5;</code>
       */
      public double getPreOpenInterest() {
        return preOpenInterest_;
      }
      /**
       * <code>optional double PreOpenInterest = 5;</code>
       */
      public Builder setPreOpenInterest(double value) {
        // No range check is made; any double, including NaN or an infinity, is stored and later
        // written as its 8 raw bytes.
        bitField0_ |= 0x00000010;
        preOpenInterest_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double PreOpenInterest = 5;</code>
       */
      public Builder clearPreOpenInterest() {
        bitField0_ = (bitField0_ & ~0x00000010);
        preOpenInterest_ = 0D;
        onChanged();
        return this;
      }

      public double preDelta_ ;
      /**
       * <code>optional double PreDelta = 6;</code>
       */
      public boolean hasPreDelta() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional double PreDelta = 6;</code>
       */
      public double getPreDelta() {
        return preDelta_;
      }
      /**
       * <code>optional double PreDelta = 6;</code>
       */
      public Builder setPreDelta(double value) {
        bitField0_ |= 0x00000020;
        preDelta_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double PreDelta = 6;</code>
       */
      public Builder clearPreDelta() {
        bitField0_ = (bitField0_ & ~0x00000020);
        preDelta_ = 0D;
        onChanged();
        return this;
      }

      public double openPrice_ ;
      /**
       * <code>optional double OpenPrice = 7;</code>
       */
      public boolean hasOpenPrice() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional double OpenPrice = 7;</code>
       */
      public double getOpenPrice() {
        return openPrice_;
      }
      /**
       * <code>optional double OpenPrice = 7;</code>
       */
      public Builder setOpenPrice(double value) {
        // Returns this so calls can be chained, for example
        // newBuilder().setOpenPrice(a).setClosePrice(b).build().
        bitField0_ |= 0x00000040;
        openPrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double OpenPrice = 7;</code>
       */
      public Builder clearOpenPrice() {
        bitField0_ = (bitField0_ & ~0x00000040);
        openPrice_ = 0D;
        onChanged();
        return this;
      }

      public double closePrice_ ;
      /**
       * <code>optional double ClosePrice = 8;</code>
       */
      public boolean hasClosePrice() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      /**
       * <code>optional double ClosePrice = 8;</code>
       */
      public double getClosePrice() {
        return closePrice_;
      }
      /**
       * <code>optional double ClosePrice = 8;</code>
       */
      public Builder setClosePrice(double value) {
        bitField0_ |= 0x00000080;
        closePrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double ClosePrice = 8;</code>
       */
      public Builder clearClosePrice() {
        bitField0_ = (bitField0_ & ~0x00000080);
        closePrice_ = 0D;
        onChanged();
        return this;
      }

      public double upperLimitPrice_ ;
      /**
       * <code>optional double UpperLimitPrice = 9;</code>
       */
      public boolean hasUpperLimitPrice() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * <code>optional double UpperLimitPrice = 9;</code>
       */
      public double getUpperLimitPrice() {
        return upperLimitPrice_;
      }
      /**
       * <code>optional double UpperLimitPrice = 9;</code>
       */
      public Builder setUpperLimitPrice(double value) {
        bitField0_ |= 0x00000100;
        upperLimitPrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double UpperLimitPrice = 9;</code>
       */
      public Builder clearUpperLimitPrice() {
        bitField0_ = (bitField0_ & ~0x00000100);
        upperLimitPrice_ = 0D;
        onChanged();
        return this;
      }

      public double lowerLimitPrice_ ;
      /**
       * <code>optional double LowerLimitPrice = 10;</code>
       */
      public boolean hasLowerLimitPrice() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      /**
       * <code>optional double LowerLimitPrice = 10;</code>
       */
      public double getLowerLimitPrice() {
        return lowerLimitPrice_;
      }
      /**
       * <code>optional double LowerLimitPrice = 10;</code>
       */
      public Builder setLowerLimitPrice(double value) {
        bitField0_ |= 0x00000200;
        lowerLimitPrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double LowerLimitPrice = 10;</code>
       */
      public Builder clearLowerLimitPrice() {
        // Lower and upper limit prices are set independently; nothing here checks one against the
        // other.
        bitField0_ = (bitField0_ & ~0x00000200);
        lowerLimitPrice_ = 0D;
        onChanged();
        return this;
      }

      public double settlementPrice_ ;
      /**
       * <code>optional double SettlementPrice = 11;</code>
       */
      public boolean hasSettlementPrice() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      /**
       * <code>optional double SettlementPrice = 11;</code>
       */
      public double getSettlementPrice() {
        return settlementPrice_;
      }
      /**
       * <code>optional double SettlementPrice = 11;</code>
       */
      public Builder setSettlementPrice(double value) {
        bitField0_ |= 0x00000400;
        settlementPrice_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double SettlementPrice = 11;</code>
       */
      public Builder clearSettlementPrice() {
        bitField0_ = (bitField0_ & ~0x00000400);
        settlementPrice_ = 0D;
        onChanged();
        return this;
      }

      /**
       * Starts as "" rather than null, since the getters below would otherwise cast null to
       * ByteString and fail when decoding it.
       */
      public Object splitDate_ = "";
      /**
       * <code>optional string SplitDate = 12;</code>
       */
      public boolean hasSplitDate() {
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      /**
       * <code>optional string SplitDate = 12;</code>
       */
      public String getSplitDate() {
        // Same rule as the message getter with the test inverted: bytes are decoded, and the
        // String is cached only when the bytes are valid UTF-8.
        Object ref = splitDate_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            splitDate_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string SplitDate = 12;</code>
       */
      public ByteString
          getSplitDateBytes() {
        // Caches the encoded ByteString so a builder read repeatedly in bytes form encodes the
        // String only once.
        Object ref = splitDate_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          splitDate_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string SplitDate = 12;</code>
       */
      public Builder setSplitDate(
          String value) {
        // Rejects null with NullPointerException before touching the bit, so a failed call leaves
        // the builder unchanged.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        splitDate_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string SplitDate = 12;</code>
       */
      public Builder clearSplitDate() {
        bitField0_ = (bitField0_ & ~0x00000800);
        // Restores the default instance's value, which initFields set to "".
        splitDate_ = getDefaultInstance().getSplitDate();
        onChanged();
        return this;
      }
      /**
       * <code>optional string SplitDate = 12;</code>
       */
      public Builder setSplitDateBytes(
          ByteString value) {
        // Stores the bytes with no UTF-8 check. Invalid UTF-8 is accepted here and only shows up
        // when getSplitDate decodes it.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        splitDate_ = value;
        onChanged();
        return this;
      }

      public double splitFrom_ ;
      /**
       * <code>optional double SplitFrom = 13;</code>
       */
      public boolean hasSplitFrom() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * <code>optional double SplitFrom = 13;</code>
       */
      public double getSplitFrom() {
        return splitFrom_;
      }
      /**
       * <code>optional double SplitFrom = 13;</code>
       */
      public Builder setSplitFrom(double value) {
        // Bit 0x1000 marks field 13. Setting splitFrom_ does not set splitTo_; each of the two is
        // present or absent on its own.
        bitField0_ |= 0x00001000;
        splitFrom_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double SplitFrom = 13;</code>
       */
      public Builder clearSplitFrom() {
        bitField0_ = (bitField0_ & ~0x00001000);
        splitFrom_ = 0D;
        onChanged();
        return this;
      }

      public double splitTo_ ;
      /**
       * <code>optional double SplitTo = 14;</code>
       */
      public boolean hasSplitTo() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * <code>optional double SplitTo = 14;</code>
       */
      public double getSplitTo() {
        return splitTo_;
      }
      /**
       * <code>optional double SplitTo = 14;</code>
       */
      public Builder setSplitTo(double value) {
        bitField0_ |= 0x00002000;
        splitTo_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double SplitTo = 14;</code>
       */
      public Builder clearSplitTo() {
        bitField0_ = (bitField0_ & ~0x00002000);
        splitTo_ = 0D;
        onChanged();
        return this;
      }

      public int splitDirection_ ;
      /**
       * <code>optional int32 SplitDirection = 15;</code>
       */
      public boolean hasSplitDirection() {
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      /**
       * <code>optional int32 SplitDirection = 15;</code>
       */
      public int getSplitDirection() {
        return splitDirection_;
      }
      /**
       * <code>optional int32 SplitDirection = 15;</code>
       */
      public Builder setSplitDirection(int value) {
        // Any int is accepted. A negative value costs 11 bytes on the wire because int32 varints
        // are sign-extended.
        bitField0_ |= 0x00004000;
        splitDirection_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 SplitDirection = 15;</code>
       */
      public Builder clearSplitDirection() {
        bitField0_ = (bitField0_ & ~0x00004000);
        splitDirection_ = 0;
        onChanged();
        return this;
      }

      public Object exDividendsDate_ = "";
      /**
       * <code>optional string ExDividendsDate = 16;</code>
       */
      public boolean hasExDividendsDate() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      /**
       * <code>optional string ExDividendsDate = 16;</code>
       */
      public String getExDividendsDate() {
        // Decodes and caches as the message getter does; a builder filled from parsed bytes holds
        // ByteString here until this is first called.
        Object ref = exDividendsDate_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            exDividendsDate_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ExDividendsDate = 16;</code>
       */
      public ByteString
          getExDividendsDateBytes() {
        Object ref = exDividendsDate_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          exDividendsDate_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ExDividendsDate = 16;</code>
       */
      public Builder setExDividendsDate(
          String value) {
        // Same null guard as setSplitDate: a null value throws before the presence bit is set.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        exDividendsDate_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string ExDividendsDate = 16;</code>
       */
      public Builder clearExDividendsDate() {
        bitField0_ = (bitField0_ & ~0x00008000);
        // Resets to the default instance's empty string, so getExDividendsDate on a cleared
        // builder returns "".
        exDividendsDate_ = getDefaultInstance().getExDividendsDate();
        onChanged();
        return this;
      }
      /**
       * <code>optional string ExDividendsDate = 16;</code>
       */
      public Builder setExDividendsDateBytes(
          ByteString value) {
        // Stores the raw bytes as given; use this setter to keep bytes that are not valid UTF-8
        // unchanged through a build.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        exDividendsDate_ = value;
        onChanged();
        return this;
      }

      public double exDividendsValue_ ;
      /**
       * <code>optional double ExDividendsValue = 17;</code>
       */
      public boolean hasExDividendsValue() {
        return ((bitField0_ & 0x00010000) == 0x00010000);
      }
      /**
       * <code>optional double ExDividendsValue = 17;</code>
       */
      public double getExDividendsValue() {
        return exDividendsValue_;
      }
      /**
       * <code>optional double ExDividendsValue = 17;</code>
       */
      public Builder setExDividendsValue(double value) {
        // Bit 0x10000 marks field 17; no relation to exDividendsDate_ is enforced, so either may
        // be set alone.
        bitField0_ |= 0x00010000;
        exDividendsValue_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double ExDividendsValue = 17;</code>
       */
      public Builder clearExDividendsValue() {
        bitField0_ = (bitField0_ & ~0x00010000);
        exDividendsValue_ = 0D;
        onChanged();
        return this;
      }

      public Object dominantInst_ = "";
      /**
       * <code>optional string DominantInst = 18;</code>
       */
      public boolean hasDominantInst() {
        return ((bitField0_ & 0x00020000) == 0x00020000);
      }
      /**
       * <code>optional string DominantInst = 18;</code>
       */
      public String getDominantInst() {
        // A String set through setDominantInst is returned as-is, with no copy or conversion.
        Object ref = dominantInst_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            dominantInst_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string DominantInst = 18;</code>
       */
      public ByteString
          getDominantInstBytes() {
        Object ref = dominantInst_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          dominantInst_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string DominantInst = 18;</code>
       */
      public Builder setDominantInst(
          String value) {
        // Null is refused here. mergeFrom copies other's reference directly, so it never reaches
        // this check.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00020000;
        dominantInst_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string DominantInst = 18;</code>
       */
      public Builder clearDominantInst() {
        bitField0_ = (bitField0_ & ~0x00020000);
        dominantInst_ = getDefaultInstance().getDominantInst();
        onChanged();
        return this;
      }
      /**
       * <code>optional string DominantInst = 18;</code>
       */
      public Builder setDominantInstBytes(
          ByteString value) {
        // Passing an empty ByteString is allowed and marks the field present with zero length,
        // which costs 2 bytes on the wire (two-byte tag 146 plus a 1-byte length of 0).
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00020000;
        dominantInst_ = value;
        onChanged();
        return this;
      }

      public Object exchangeID_ = "";
      /**
       * <code>optional string ExchangeID = 19;</code>
       */
      public boolean hasExchangeID() {
        return ((bitField0_ & 0x00040000) == 0x00040000);
      }
      /**
       * <code>optional string ExchangeID = 19;</code>
       */
      public String getExchangeID() {
        Object ref = exchangeID_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            exchangeID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ExchangeID = 19;</code>
       */
      public ByteString
          getExchangeIDBytes() {
        Object ref = exchangeID_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          exchangeID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ExchangeID = 19;</code>
       */
      public Builder setExchangeID(
          String value) {
        // The value is stored as given; no trimming or validation of its content is performed.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00040000;
        exchangeID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string ExchangeID = 19;</code>
       */
      public Builder clearExchangeID() {
        bitField0_ = (bitField0_ & ~0x00040000);
        // Restores the default "" and clears bit 0x40000, so writeTo will skip field 19 entirely.
        exchangeID_ = getDefaultInstance().getExchangeID();
        onChanged();
        return this;
      }
      /**
       * <code>optional string ExchangeID = 19;</code>
       */
      public Builder setExchangeIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00040000;
        exchangeID_ = value;
        onChanged();
        return this;
      }

      public Object instrumentID_ = "";
      /**
       * <code>optional string InstrumentID = 20;</code>
       */
      public boolean hasInstrumentID() {
        return ((bitField0_ & 0x00080000) == 0x00080000);
      }
      /**
       * <code>optional string InstrumentID = 20;</code>
       */
      public String getInstrumentID() {
        Object ref = instrumentID_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            instrumentID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string InstrumentID = 20;</code>
       */
      public ByteString
          getInstrumentIDBytes() {
        Object ref = instrumentID_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          instrumentID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string InstrumentID = 20;</code>
       */
      public Builder setInstrumentID(
          String value) {
        // Null throws NullPointerException; an empty string is accepted and counts as present.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00080000;
        instrumentID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string InstrumentID = 20;</code>
       */
      public Builder clearInstrumentID() {
        bitField0_ = (bitField0_ & ~0x00080000);
        // Field 20 goes back to "", and its bit 0x80000 is cleared.
        instrumentID_ = getDefaultInstance().getInstrumentID();
        onChanged();
        return this;
      }
      /**
       * <code>optional string InstrumentID = 20;</code>
       */
      public Builder setInstrumentIDBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00080000;
        instrumentID_ = value;
        onChanged();
        return this;
      }

      public int isProfit_ ;
      /**
       * <code>optional int32 IsProfit = 21;</code>
       */
      public boolean hasIsProfit() {
        return ((bitField0_ & 0x00100000) == 0x00100000);
      }
      /**
       * <code>optional int32 IsProfit = 21;</code>
       */
      public int getIsProfit() {
        return isProfit_;
      }
      /**
       * <code>optional int32 IsProfit = 21;</code>
       */
      public Builder setIsProfit(int value) {
        // Bit 0x100000 marks field 21; any int is stored, and values from 0 to 127 take a single
        // varint byte.
        bitField0_ |= 0x00100000;
        isProfit_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 IsProfit = 21;</code>
       */
      public Builder clearIsProfit() {
        bitField0_ = (bitField0_ & ~0x00100000);
        isProfit_ = 0;
        onChanged();
        return this;
      }

      public int isvVoteright_ ;
      /**
       * <code>optional int32 IsvVoteright = 22;</code>
       */
      public boolean hasIsvVoteright() {
        return ((bitField0_ & 0x00200000) == 0x00200000);
      }
      /**
       * <code>optional int32 IsvVoteright = 22;</code>
       */
      public int getIsvVoteright() {
        return isvVoteright_;
      }
      /**
       * <code>optional int32 IsvVoteright = 22;</code>
       */
      public Builder setIsvVoteright(int value) {
        // Bit 0x200000 marks field 22, written with tag 176 by writeTo.
        bitField0_ |= 0x00200000;
        isvVoteright_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 IsvVoteright = 22;</code>
       */
      public Builder clearIsvVoteright() {
        bitField0_ = (bitField0_ & ~0x00200000);
        isvVoteright_ = 0;
        onChanged();
        return this;
      }

      public int isRegist_ ;
      /**
       * <code>optional int32 IsRegist = 23;</code>
       */
      public boolean hasIsRegist() {
        return ((bitField0_ & 0x00400000) == 0x00400000);
      }
      /**
       * <code>optional int32 IsRegist = 23;</code>
       */
      public int getIsRegist() {
        return isRegist_;
      }
      /**
       * <code>optional int32 IsRegist = 23;</code>
       */
      public Builder setIsRegist(int value) {
        // Bit 0x400000 marks field 23, tag 184.
        bitField0_ |= 0x00400000;
        isRegist_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 IsRegist = 23;</code>
       */
      public Builder clearIsRegist() {
        bitField0_ = (bitField0_ & ~0x00400000);
        isRegist_ = 0;
        onChanged();
        return this;
      }

      public int isVIE_ ;
      /**
       * <code>optional int32 IsVIE = 24;</code>
       */
      public boolean hasIsVIE() {
        return ((bitField0_ & 0x00800000) == 0x00800000);
      }
      /**
       * <code>optional int32 IsVIE = 24;</code>
       */
      public int getIsVIE() {
        return isVIE_;
      }
      /**
       * <code>optional int32 IsVIE = 24;</code>
       */
      public Builder setIsVIE(int value) {
        // Bit 0x800000 marks field 24, tag 192; because of the two-byte tag, 0 costs 3 bytes when
        // set.
        bitField0_ |= 0x00800000;
        isVIE_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int32 IsVIE = 24;</code>
       */
      public Builder clearIsVIE() {
        bitField0_ = (bitField0_ & ~0x00800000);
        isVIE_ = 0;
        onChanged();
        return this;
      }

      public double fiveAverVolume_ ;
      /**
       * <code>optional double FiveAverVolume = 25;</code>
       */
      public boolean hasFiveAverVolume() {
        return ((bitField0_ & 0x01000000) == 0x01000000);
      }
      /**
       * <code>optional double FiveAverVolume = 25;</code>
       */
      public double getFiveAverVolume() {
        return fiveAverVolume_;
      }
      /**
       * <code>optional double FiveAverVolume = 25;</code>
       */
      public Builder setFiveAverVolume(double value) {
        // Bit 0x1000000 marks field 25, the highest presence bit; a set value always costs 10
        // bytes.
        bitField0_ |= 0x01000000;
        fiveAverVolume_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional double FiveAverVolume = 25;</code>
       */
      public Builder clearFiveAverVolume() {
        bitField0_ = (bitField0_ & ~0x01000000);
        fiveAverVolume_ = 0D;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:quote.Statistics)
    }

    static {
      // Built with the noInit constructor, then initFields fills in the defaults. bitField0_ stays
      // 0, so every has-method on the default instance returns false.
      defaultInstance = new Statistics(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:quote.Statistics)
  }

  /**
   * Assigned once in the static block below, after the file descriptor is built, and read by both
   * the message and Builder getDescriptor methods.
   */
  public static final Descriptors.Descriptor
    internal_static_quote_Statistics_descriptor;
  /**
   * Created in the static block. Its per-field accessors are bound lazily, on the first
   * internalGetFieldAccessorTable call from the message or builder.
   */
  public static
    GeneratedMessage.FieldAccessorTable internal_static_quote_Statistics_fieldAccessorTable;

  /**
   * Returns the descriptor for the whole proto file; it is non-null only after the static block's
   * assigner has run.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Set by the assigner callback during internalBuildGeneratedFileFrom, then read back immediately
   * below to find the message type.
   */
  public static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized form of the proto file's descriptor, split into string pieces and parsed by
    // internalBuildGeneratedFileFrom. Its field numbers and types must stay consistent with the
    // tags and wire types used in the parsing constructor and in writeTo.
    String[] descriptorData = {
      "\n\026quote/statistics.proto\022\005quote\"\252\004\n\nStat" +
      "istics\022\022\n\nTradingDay\030\001 \001(\003\022\025\n\rPreTradin" +
      "gDay\030\002 \001(\003\022\032\n\022PreSettlementPrice\030\003 \001(\001\022\025" +
      "\n\rPreClosePrice\030\004 \001(\001\022\027\n\017PreOpenInteres" +
      "t\030\005 \001(\001\022\020\n\010PreDelta\030\006 \001(\001\022\021\n\tOpenPrice\030\007" +
      " \001(\001\022\022\n\nClosePrice\030\010 \001(\001\022\027\n\017UpperLimitPr" +
      "ice\030\t \001(\001\022\027\n\017LowerLimitPrice\030\n \001(\001\022\027\n\017Se" +
      "ttlementPrice\030\013 \001(\001\022\021\n\tSplitDate\030\014 \001(\t\022\021" +
      "\n\tSplitFrom\030\r \001(\001\022\017\n\007SplitTo\030\016 \001(\001\022\026\n\016Sp" +
      "litDirection\030\017 \001(\005\022\027\n\017ExDividendsDate\030\020 " +
      "\001(\t\022\030\n\020ExDividendsValue\030\021 \001(\001\022\024\n\014Dominan" +
      "tInst\030\022 \001(\t\022\022\n\nExchangeID\030\023 \001(\t\022\024\n\014Instr" +
      "umentID\030\024 \001(\t\022\020\n\010IsProfit\030\025 \001(\005\022\024\n\014IsvVo" +
      "teright\030\026 \001(\005\022\020\n\010IsRegist\030\027 \001(\005\022\r\n\005IsVIE" +
      "\030\030 \001(\005\022\026\n\016FiveAverVolume\030\031 \001(\001B#\n!com.f" +
      "dzq.app.stock.protobuf.quote"
    };
    // The runtime calls this with the built FileDescriptor. It stores the result in descriptor and
    // returns null, meaning no extension registry is needed to finish building the file.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The empty array means this proto file is built against no other file descriptors.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Index 0 is the first message type in the file, which is Statistics; the message and builder
    // descriptor methods return this object.
    internal_static_quote_Statistics_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Names are listed in field-number order, 25 entries, one per field. The runtime looks up the
    // matching getX, hasX, setX and clearX methods on the message and Builder classes by these
    // names, so renaming one of those methods breaks reflective access to that field.
    internal_static_quote_Statistics_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_quote_Statistics_descriptor,
        new String[] { "TradingDay", "PreTradingDay", "PreSettlementPrice", "PreClosePrice", "PreOpenInterest", "PreDelta", "OpenPrice", "ClosePrice", "UpperLimitPrice", "LowerLimitPrice", "SettlementPrice", "SplitDate", "SplitFrom", "SplitTo", "SplitDirection", "ExDividendsDate", "ExDividendsValue", "DominantInst", "ExchangeID", "InstrumentID", "IsProfit", "IsvVoteright", "IsRegist", "IsVIE", "FiveAverVolume", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
