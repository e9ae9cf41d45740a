package com.lorneza.app.stock.protobuf.quote;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Level2OuterClass {
    public static Descriptors.FileDescriptor descriptor;

    public static final class Level2 extends GeneratedMessage implements Level2OrBuilder {
        public static final int BUYPRICE_FIELD_NUMBER = 3;
        public static final int BUYVOLUME_FIELD_NUMBER = 4;
        public static final int ID_FIELD_NUMBER = 1;
        public static Parser<Level2> PARSER = new AbstractParser<Level2>() {
            public Level2 parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new Level2(codedInputStream, extensionRegistryLite);
            }
        };
        public static final int SELLPRICE_FIELD_NUMBER = 5;
        public static final int SELLVOLUME_FIELD_NUMBER = 6;
        public static final int TIME_FIELD_NUMBER = 2;
        public static final int TRADINGDAY_FIELD_NUMBER = 7;
        public static final Level2 defaultInstance;
        public static final long serialVersionUID = 0;
        public int bitField0_;
        public List<Double> buyPrice_;
        public List<Long> buyVolume_;
        public long iD_;
        public int memoizedSerializedSize;
        public byte memoizedIsInitialized;
        public List<Double> sellPrice_;
        public List<Long> sellVolume_;
        public long time_;
        public long tradingDay_;
        public final UnknownFieldSet unknownFields;

        private Level2(Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        public Level2(boolean z) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static Level2 getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Level2OuterClass.internal_static_quote_Level2_descriptor;
        }

        private void initFields() {
            this.iD_ = 0;
            this.time_ = 0;
            this.buyPrice_ = Collections.emptyList();
            this.buyVolume_ = Collections.emptyList();
            this.sellPrice_ = Collections.emptyList();
            this.sellVolume_ = Collections.emptyList();
            this.tradingDay_ = 0;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Level2 parseDelimitedFrom(InputStream inputStream) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream);
        }

        public static Level2 parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public double getBuyPrice(int i) {
            return this.buyPrice_.get(i).doubleValue();
        }

        public int getBuyPriceCount() {
            return this.buyPrice_.size();
        }

        public List<Double> getBuyPriceList() {
            return this.buyPrice_;
        }

        public long getBuyVolume(int i) {
            return this.buyVolume_.get(i).longValue();
        }

        public int getBuyVolumeCount() {
            return this.buyVolume_.size();
        }

        public List<Long> getBuyVolumeList() {
            return this.buyVolume_;
        }

        public Level2 getDefaultInstanceForType() {
            return defaultInstance;
        }

        public long getID() {
            return this.iD_;
        }

        public Parser<Level2> getParserForType() {
            return PARSER;
        }

        public double getSellPrice(int i) {
            return this.sellPrice_.get(i).doubleValue();
        }

        public int getSellPriceCount() {
            return this.sellPrice_.size();
        }

        public List<Double> getSellPriceList() {
            return this.sellPrice_;
        }

        public long getSellVolume(int i) {
            return this.sellVolume_.get(i).longValue();
        }

        public int getSellVolumeCount() {
            return this.sellVolume_.size();
        }

        public List<Long> getSellVolumeList() {
            return this.sellVolume_;
        }

        public int getSerializedSize() {
            int i = 0;
            int i2 = this.memoizedSerializedSize;
            if (i2 != -1) {
                return i2;
            }
            i2 = (this.bitField0_ & 1) == 1 ? CodedOutputStream.computeUInt64Size(1, this.iD_) + 0 : 0;
            if ((this.bitField0_ & 2) == 2) {
                i2 += CodedOutputStream.computeInt64Size(2, this.time_);
            }
            i2 = (i2 + (getBuyPriceList().size() * 8)) + (getBuyPriceList().size() * 1);
            int i3 = 0;
            for (int i4 = 0; i4 < this.buyVolume_.size(); i4++) {
                i3 += CodedOutputStream.computeInt64SizeNoTag(this.buyVolume_.get(i4).longValue());
            }
            i2 += i3;
            i2 = (i2 + (getBuyVolumeList().size() * 1)) + (getSellPriceList().size() * 8);
            i2 += (getSellPriceList().size() * 1);
            while (i < this.sellVolume_.size()) {
                i2 += CodedOutputStream.computeInt64SizeNoTag(this.sellVolume_.get(i).longValue());
                i++;
            }
            i2 = (i2 + (getSellVolumeList().size() * 1)) + (((this.bitField0_ & 4) == 4 ? CodedOutputStream.computeInt64Size(7, this.tradingDay_) : 0) + getUnknownFields().getSerializedSize());
            this.memoizedSerializedSize = i2;
            return i2;
        }

        public long getTime() {
            return this.time_;
        }

        public long getTradingDay() {
            return this.tradingDay_;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public boolean hasID() {
            return (this.bitField0_ & 1) == 1;
        }

        public boolean hasTime() {
            return (this.bitField0_ & 2) == 2;
        }

        public boolean hasTradingDay() {
            return (this.bitField0_ & 4) == 4;
        }

        public FieldAccessorTable internalGetFieldAccessorTable() {
            return Level2OuterClass.internal_static_quote_Level2_fieldAccessorTable.ensureFieldAccessorsInitialized(Level2.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            if (!hasID()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (hasTime()) {
                this.memoizedIsInitialized = 1;
                return true;
            } else {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeUInt64(1, this.iD_);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeInt64(2, this.time_);
            }
            for (int i = 0; i < this.buyPrice_.size(); i++) {
                codedOutputStream.writeDouble(3, this.buyPrice_.get(i).doubleValue());
            }
            for (int i2 = 0; i2 < this.buyVolume_.size(); i2++) {
                codedOutputStream.writeInt64(4, this.buyVolume_.get(i2).longValue());
            }
            for (int i3 = 0; i3 < this.sellPrice_.size(); i3++) {
                codedOutputStream.writeDouble(5, this.sellPrice_.get(i3).doubleValue());
            }
            for (int i4 = 0; i4 < this.sellVolume_.size(); i4++) {
                codedOutputStream.writeInt64(6, this.sellVolume_.get(i4).longValue());
            }
            if ((this.bitField0_ & 4) == 4) {
                codedOutputStream.writeInt64(7, this.tradingDay_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        static {
            defaultInstance = new Level2(true);
            defaultInstance.initFields();
        }

        public static Builder newBuilder(Level2 level2) {
            return newBuilder().mergeFrom(level2);
        }

        public static Level2 parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
        }

        public static Level2 parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static Level2 parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static Level2 parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static Level2 parseFrom(InputStream inputStream) throws IOException {
            return PARSER.parseFrom(inputStream);
        }

        public static Level2 parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(inputStream, extensionRegistryLite);
        }

        public static Level2 parseFrom(CodedInputStream codedInputStream) throws IOException {
            return PARSER.parseFrom(codedInputStream);
        }

        public static Level2 parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return PARSER.parseFrom(codedInputStream, extensionRegistryLite);
        }

        private Level2(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            initFields();
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            // bits mark which repeated lists have been replaced by mutable copies
            int mutableBits = 0;
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 8) {
                            this.bitField0_ |= 1;
                            this.iD_ = codedInputStream.readUInt64();
                        } else if (readTag == 16) {
                            this.bitField0_ |= 2;
                            this.time_ = codedInputStream.readInt64();
                        } else if (readTag == 32) {
                            if ((mutableBits & 8) != 8) {
                                this.buyVolume_ = new ArrayList<>();
                                mutableBits |= 8;
                            }
                            this.buyVolume_.add(codedInputStream.readInt64());
                        } else if (readTag == 34) {
                            int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                            if ((mutableBits & 8) != 8 && codedInputStream.getBytesUntilLimit() > 0) {
                                this.buyVolume_ = new ArrayList<>();
                                mutableBits |= 8;
                            }
                            while (codedInputStream.getBytesUntilLimit() > 0) {
                                this.buyVolume_.add(codedInputStream.readInt64());
                            }
                            codedInputStream.popLimit(pushLimit);
                        } else if (readTag == 48) {
                            if ((mutableBits & 32) != 32) {
                                this.sellVolume_ = new ArrayList<>();
                                mutableBits |= 32;
                            }
                            this.sellVolume_.add(codedInputStream.readInt64());
                        } else if (readTag == 50) {
                            int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                            if ((mutableBits & 32) != 32 && codedInputStream.getBytesUntilLimit() > 0) {
                                this.sellVolume_ = new ArrayList<>();
                                mutableBits |= 32;
                            }
                            while (codedInputStream.getBytesUntilLimit() > 0) {
                                this.sellVolume_.add(codedInputStream.readInt64());
                            }
                            codedInputStream.popLimit(pushLimit);
                        } else if (readTag == 56) {
                            this.bitField0_ |= 4;
                            this.tradingDay_ = codedInputStream.readInt64();
                        } else if (readTag == 25) {
                            if ((mutableBits & 4) != 4) {
                                this.buyPrice_ = new ArrayList<>();
                                mutableBits |= 4;
                            }
                            this.buyPrice_.add(Double.valueOf(codedInputStream.readDouble()));
                        } else if (readTag == 26) {
                            int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                            if ((mutableBits & 4) != 4 && codedInputStream.getBytesUntilLimit() > 0) {
                                this.buyPrice_ = new ArrayList<>();
                                mutableBits |= 4;
                            }
                            while (codedInputStream.getBytesUntilLimit() > 0) {
                                this.buyPrice_.add(Double.valueOf(codedInputStream.readDouble()));
                            }
                            codedInputStream.popLimit(pushLimit);
                        } else if (readTag == 41) {
                            if ((mutableBits & 16) != 16) {
                                this.sellPrice_ = new ArrayList<>();
                                mutableBits |= 16;
                            }
                            this.sellPrice_.add(Double.valueOf(codedInputStream.readDouble()));
                        } else if (readTag == 42) {
                            int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                            if ((mutableBits & 16) != 16 && codedInputStream.getBytesUntilLimit() > 0) {
                                this.sellPrice_ = new ArrayList<>();
                                mutableBits |= 16;
                            }
                            while (codedInputStream.getBytesUntilLimit() > 0) {
                                this.sellPrice_.add(Double.valueOf(codedInputStream.readDouble()));
                            }
                            codedInputStream.popLimit(pushLimit);
                        } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    if ((mutableBits & 4) == 4) {
                        this.buyPrice_ = Collections.unmodifiableList(this.buyPrice_);
                    }
                    if ((mutableBits & 8) == 8) {
                        this.buyVolume_ = Collections.unmodifiableList(this.buyVolume_);
                    }
                    if ((mutableBits & 16) == 16) {
                        this.sellPrice_ = Collections.unmodifiableList(this.sellPrice_);
                    }
                    if ((mutableBits & 32) == 32) {
                        this.sellVolume_ = Collections.unmodifiableList(this.sellVolume_);
                    }
                    this.unknownFields = newBuilder.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if ((mutableBits & 4) == 4) {
                this.buyPrice_ = Collections.unmodifiableList(this.buyPrice_);
            }
            if ((mutableBits & 8) == 8) {
                this.buyVolume_ = Collections.unmodifiableList(this.buyVolume_);
            }
            if ((mutableBits & 16) == 16) {
                this.sellPrice_ = Collections.unmodifiableList(this.sellPrice_);
            }
            if ((mutableBits & 32) == 32) {
                this.sellVolume_ = Collections.unmodifiableList(this.sellVolume_);
            }
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }

        public static boolean isAlwaysUseFieldBuilders() {
            return GeneratedMessage.alwaysUseFieldBuilders;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements Level2OrBuilder {
            public int bitField0_;
            public List<Double> buyPrice_;
            public List<Long> buyVolume_;
            public long iD_;
            public List<Double> sellPrice_;
            public List<Long> sellVolume_;
            public long time_;
            public long tradingDay_;

            public Builder() {
                this.buyPrice_ = Collections.emptyList();
                this.buyVolume_ = Collections.emptyList();
                this.sellPrice_ = Collections.emptyList();
                this.sellVolume_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent builderParent) {
                super(builderParent);
                this.buyPrice_ = Collections.emptyList();
                this.buyVolume_ = Collections.emptyList();
                this.sellPrice_ = Collections.emptyList();
                this.sellVolume_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private void ensureBuyPriceIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.buyPrice_ = new ArrayList<>(this.buyPrice_);
                    this.bitField0_ |= 4;
                }
            }

            private void ensureBuyVolumeIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.buyVolume_ = new ArrayList<>(this.buyVolume_);
                    this.bitField0_ |= 8;
                }
            }

            private void ensureSellPriceIsMutable() {
                if ((this.bitField0_ & 16) != 16) {
                    this.sellPrice_ = new ArrayList<>(this.sellPrice_);
                    this.bitField0_ |= 16;
                }
            }

            private void ensureSellVolumeIsMutable() {
                if ((this.bitField0_ & 32) != 32) {
                    this.sellVolume_ = new ArrayList<>(this.sellVolume_);
                    this.bitField0_ |= 32;
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return Level2OuterClass.internal_static_quote_Level2_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                Level2.isAlwaysUseFieldBuilders();
            }

            public Builder addAllBuyPrice(Iterable<? extends Double> iterable) {
                ensureBuyPriceIsMutable();
                AbstractMessageLite.Builder.addAll(iterable, this.buyPrice_);
                onChanged();
                return this;
            }

            public Builder addAllBuyVolume(Iterable<? extends Long> iterable) {
                ensureBuyVolumeIsMutable();
                AbstractMessageLite.Builder.addAll(iterable, this.buyVolume_);
                onChanged();
                return this;
            }

            public Builder addAllSellPrice(Iterable<? extends Double> iterable) {
                ensureSellPriceIsMutable();
                AbstractMessageLite.Builder.addAll(iterable, this.sellPrice_);
                onChanged();
                return this;
            }

            public Builder addAllSellVolume(Iterable<? extends Long> iterable) {
                ensureSellVolumeIsMutable();
                AbstractMessageLite.Builder.addAll(iterable, this.sellVolume_);
                onChanged();
                return this;
            }

            public Builder addBuyPrice(double d) {
                ensureBuyPriceIsMutable();
                this.buyPrice_.add(Double.valueOf(d));
                onChanged();
                return this;
            }

            public Builder addBuyVolume(long j) {
                ensureBuyVolumeIsMutable();
                this.buyVolume_.add(Long.valueOf(j));
                onChanged();
                return this;
            }

            public Builder addSellPrice(double d) {
                ensureSellPriceIsMutable();
                this.sellPrice_.add(Double.valueOf(d));
                onChanged();
                return this;
            }

            public Builder addSellVolume(long j) {
                ensureSellVolumeIsMutable();
                this.sellVolume_.add(Long.valueOf(j));
                onChanged();
                return this;
            }

            public Level2 build() {
                Level2 buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            public Level2 buildPartial() {
                Level2 level2 = new Level2(this);
                int i = this.bitField0_;
                int i2 = (i & 1) != 1 ? 0 : 1;
                level2.iD_ = this.iD_;
                if ((i & 2) == 2) {
                    i2 |= 2;
                }
                level2.time_ = this.time_;
                if ((this.bitField0_ & 4) == 4) {
                    this.buyPrice_ = Collections.unmodifiableList(this.buyPrice_);
                    this.bitField0_ &= -5;
                }
                level2.buyPrice_ = this.buyPrice_;
                if ((this.bitField0_ & 8) == 8) {
                    this.buyVolume_ = Collections.unmodifiableList(this.buyVolume_);
                    this.bitField0_ &= -9;
                }
                level2.buyVolume_ = this.buyVolume_;
                if ((this.bitField0_ & 16) == 16) {
                    this.sellPrice_ = Collections.unmodifiableList(this.sellPrice_);
                    this.bitField0_ &= -17;
                }
                level2.sellPrice_ = this.sellPrice_;
                if ((this.bitField0_ & 32) == 32) {
                    this.sellVolume_ = Collections.unmodifiableList(this.sellVolume_);
                    this.bitField0_ &= -33;
                }
                level2.sellVolume_ = this.sellVolume_;
                if ((i & 64) == 64) {
                    i2 |= 4;
                }
                level2.tradingDay_ = this.tradingDay_;
                level2.bitField0_ = i2;
                onBuilt();
                return level2;
            }

            public double getBuyPrice(int i) {
                return this.buyPrice_.get(i).doubleValue();
            }

            public int getBuyPriceCount() {
                return this.buyPrice_.size();
            }

            public List<Double> getBuyPriceList() {
                return Collections.unmodifiableList(this.buyPrice_);
            }

            public long getBuyVolume(int i) {
                return this.buyVolume_.get(i).longValue();
            }

            public int getBuyVolumeCount() {
                return this.buyVolume_.size();
            }

            public List<Long> getBuyVolumeList() {
                return Collections.unmodifiableList(this.buyVolume_);
            }

            public Level2 getDefaultInstanceForType() {
                return Level2.getDefaultInstance();
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Level2OuterClass.internal_static_quote_Level2_descriptor;
            }

            public long getID() {
                return this.iD_;
            }

            public double getSellPrice(int i) {
                return this.sellPrice_.get(i).doubleValue();
            }

            public int getSellPriceCount() {
                return this.sellPrice_.size();
            }

            public List<Double> getSellPriceList() {
                return Collections.unmodifiableList(this.sellPrice_);
            }

            public long getSellVolume(int i) {
                return this.sellVolume_.get(i).longValue();
            }

            public int getSellVolumeCount() {
                return this.sellVolume_.size();
            }

            public List<Long> getSellVolumeList() {
                return Collections.unmodifiableList(this.sellVolume_);
            }

            public long getTime() {
                return this.time_;
            }

            public long getTradingDay() {
                return this.tradingDay_;
            }

            public boolean hasID() {
                return (this.bitField0_ & 1) == 1;
            }

            public boolean hasTime() {
                return (this.bitField0_ & 2) == 2;
            }

            public boolean hasTradingDay() {
                return (this.bitField0_ & 64) == 64;
            }

            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Level2OuterClass.internal_static_quote_Level2_fieldAccessorTable.ensureFieldAccessorsInitialized(Level2.class, Builder.class);
            }

            public final boolean isInitialized() {
                if (!hasID()) {
                    return false;
                }
                if (hasTime()) {
                    return true;
                }
                return false;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Level2 level2 = null;
                try {
                    level2 = Level2.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                } catch (InvalidProtocolBufferException e) {
                    level2 = (Level2) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (level2 != null) {
                        mergeFrom(level2);
                    }
                }
                return this;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof Level2) {
                    return mergeFrom((Level2) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(Level2 level2) {
                if (level2 == Level2.getDefaultInstance()) {
                    return this;
                }
                if (level2.hasID()) {
                    setID(level2.getID());
                }
                if (level2.hasTime()) {
                    setTime(level2.getTime());
                }
                if (!level2.buyPrice_.isEmpty()) {
                    if (this.buyPrice_.isEmpty()) {
                        this.buyPrice_ = level2.buyPrice_;
                        this.bitField0_ &= -5;
                    } else {
                        ensureBuyPriceIsMutable();
                        this.buyPrice_.addAll(level2.buyPrice_);
                    }
                    onChanged();
                }
                if (!level2.buyVolume_.isEmpty()) {
                    if (this.buyVolume_.isEmpty()) {
                        this.buyVolume_ = level2.buyVolume_;
                        this.bitField0_ &= -9;
                    } else {
                        ensureBuyVolumeIsMutable();
                        this.buyVolume_.addAll(level2.buyVolume_);
                    }
                    onChanged();
                }
                if (!level2.sellPrice_.isEmpty()) {
                    if (this.sellPrice_.isEmpty()) {
                        this.sellPrice_ = level2.sellPrice_;
                        this.bitField0_ &= -17;
                    } else {
                        ensureSellPriceIsMutable();
                        this.sellPrice_.addAll(level2.sellPrice_);
                    }
                    onChanged();
                }
                if (!level2.sellVolume_.isEmpty()) {
                    if (this.sellVolume_.isEmpty()) {
                        this.sellVolume_ = level2.sellVolume_;
                        this.bitField0_ &= -33;
                    } else {
                        ensureSellVolumeIsMutable();
                        this.sellVolume_.addAll(level2.sellVolume_);
                    }
                    onChanged();
                }
                if (level2.hasTradingDay()) {
                    setTradingDay(level2.getTradingDay());
                }
                mergeUnknownFields(level2.getUnknownFields());
                return this;
            }

            public Builder setBuyPrice(int i, double d) {
                ensureBuyPriceIsMutable();
                this.buyPrice_.set(i, Double.valueOf(d));
                onChanged();
                return this;
            }

            public Builder setBuyVolume(int i, long j) {
                ensureBuyVolumeIsMutable();
                this.buyVolume_.set(i, j);
                onChanged();
                return this;
            }

            public Builder setID(long j) {
                this.bitField0_ |= 1;
                this.iD_ = j;
                onChanged();
                return this;
            }

            public Builder setSellPrice(int i, double d) {
                ensureSellPriceIsMutable();
                this.sellPrice_.set(i, Double.valueOf(d));
                onChanged();
                return this;
            }

            public Builder setSellVolume(int i, long j) {
                ensureSellVolumeIsMutable();
                this.sellVolume_.set(i, j);
                onChanged();
                return this;
            }

            public Builder setTime(long j) {
                this.bitField0_ |= 2;
                this.time_ = j;
                onChanged();
                return this;
            }

            public Builder setTradingDay(long j) {
                this.bitField0_ |= 64;
                this.tradingDay_ = j;
                onChanged();
                return this;
            }

            public static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.iD_ = 0;
                this.bitField0_ &= -2;
                this.time_ = 0;
                this.bitField0_ &= -3;
                this.buyPrice_ = Collections.emptyList();
                this.bitField0_ &= -5;
                this.buyVolume_ = Collections.emptyList();
                this.bitField0_ &= -9;
                this.sellPrice_ = Collections.emptyList();
                this.bitField0_ &= -17;
                this.sellVolume_ = Collections.emptyList();
                this.bitField0_ &= -33;
                this.tradingDay_ = 0;
                this.bitField0_ &= -65;
                return this;
            }

            public Builder clearBuyPrice() {
                this.buyPrice_ = Collections.emptyList();
                this.bitField0_ &= -5;
                onChanged();
                return this;
            }

            public Builder clearBuyVolume() {
                this.buyVolume_ = Collections.emptyList();
                this.bitField0_ &= -9;
                onChanged();
                return this;
            }

            public Builder clearID() {
                this.bitField0_ &= -2;
                this.iD_ = 0;
                onChanged();
                return this;
            }

            public Builder clearSellPrice() {
                this.sellPrice_ = Collections.emptyList();
                this.bitField0_ &= -17;
                onChanged();
                return this;
            }

            public Builder clearSellVolume() {
                this.sellVolume_ = Collections.emptyList();
                this.bitField0_ &= -33;
                onChanged();
                return this;
            }

            public Builder clearTime() {
                this.bitField0_ &= -3;
                this.time_ = 0;
                onChanged();
                return this;
            }

            public Builder clearTradingDay() {
                this.bitField0_ &= -65;
                this.tradingDay_ = 0;
                onChanged();
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }
        }
    }

    public interface Level2OrBuilder extends MessageOrBuilder {
        double getBuyPrice(int i);

        int getBuyPriceCount();

        List<Double> getBuyPriceList();

        long getBuyVolume(int i);

        int getBuyVolumeCount();

        List<Long> getBuyVolumeList();

        long getID();

        double getSellPrice(int i);

        int getSellPriceCount();

        List<Double> getSellPriceList();

        long getSellVolume(int i);

        int getSellVolumeCount();

        List<Long> getSellVolumeList();

        long getTime();

        long getTradingDay();

        boolean hasID();

        boolean hasTime();

        boolean hasTradingDay();
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final Descriptors.Descriptor internal_static_quote_Level2_descriptor;

    public static GeneratedMessage.FieldAccessorTable internal_static_quote_Level2_fieldAccessorTable;

    static {
        String[] descriptorData = new String[1];

        descriptorData[0] = "\n\u0012quote/level2.proto\u0012\u0005quote\"\u0082\u0001\n\u0006Level2\u0012\n\n\u0002ID\u0018\u0001 \u0002(\u0004\u0012\f\n\u0004Time\u0018\u0002 \u0002(\u0003\u0012\u0010\n\bBuyPrice\u0018\u0003 \u0003(\u0001\u0012\u0011\n\tBuyVolume\u0018\u0004 \u0003(\u0003\u0012\u0011\n\tSellPrice\u0018\u0005 \u0003(\u0001\u0012\u0012\n\nSellVolume\u0018\u0006 \u0003(\u0003\u0012\u0012\n\nTradingDay\u0018\u0007 \u0001(\u0003B#\n!com.fdzq.app.stock.protobuf.quote";
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Level2OuterClass.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_quote_Level2_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_quote_Level2_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_quote_Level2_descriptor, new String[]{"ID", "Time", "BuyPrice", "BuyVolume", "SellPrice", "SellVolume", "TradingDay"});
    }
}
